/*
 * Lets a scroll pane act as a designer container that holds at most one view component and has no
 * layout manager. viewComponent tracks the current view. Adding a view sets it as the viewport
 * view and clears the viewport's preferred size, and removing it restores the 10 by 10 minimum.
 * Drops are accepted only while the pane is empty, and generated code adds the child with
 * setViewportView.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class ScrollPaneContainerHandler
	extends ComponentHandler2
{
	private static final Dimension MIN_SIZE = new Dimension( 10, 10 );

	private Component viewComponent;

	@Override
	public ValueEditor createLayoutHandler( FormContainer2 FormContainer, FormLayoutManager layoutManager ) {
		return null;
	}

	@Override
	public void initialize( FormContainer2 FormContainer, FormContainer formContainer, ValueEditor layoutHost ) {
		super.initialize( FormContainer, formContainer, layoutHost );

		// fix viewport size
		JScrollPane scrollPane = (JScrollPane) FormContainer.getComponent();
		// The viewport starts at the 10 by 10 minimum; addComponent clears that size again when a
		// view arrives.
		scrollPane.getViewport().setPreferredSize( MIN_SIZE );
	}

	@Override
	public Class<?> getLayoutClass() {
		return null;
	}

	@Override
	public boolean isCustomContainer() {
		return true;
	}

	@Override
	public void addComponent( FormContainer2 formContainer, ComponentWrapper2 fa, Object constraints, int index ) {
		Container container = ComponentAdapters.unwrapContainer( formContainer );
		Component newComp = ComponentAdapters.unwrapComponent( fa );
		// Remembered so computeDrop can tell whether the pane already has a view.
		this.viewComponent = newComp;

		// A plain JViewport is handled like the viewport of a scroll pane; any other container
		// falls back to a normal add.
		if( container instanceof JScrollPane ) {
			// clear preferred size
			((JScrollPane)container).getViewport().setPreferredSize( null );
			((JScrollPane)container).setViewportView( newComp );

		} else if( container instanceof JViewport ) {
			// clear preferred size
			((JViewport)container).setPreferredSize( null );
			((JViewport)container).setView( newComp );

		} else
			container.add( newComp );
	}

	@Override
	public void removeComponent( FormContainer2 formContainer, ComponentWrapper2 fa ) {
		Container container = ComponentAdapters.unwrapContainer( formContainer );
		Component comp = ComponentAdapters.unwrapComponent( fa );
		this.viewComponent = null;

		if( container instanceof JScrollPane ) {
			((JScrollPane)container).setViewportView( null );
			// restore minimal viewport size
			((JScrollPane)container).getViewport().setPreferredSize( MIN_SIZE );

		} else if( container instanceof JViewport ) {
			((JViewport)container).setView( null );
			((JViewport)container).setPreferredSize( MIN_SIZE );

		} else
			container.remove( comp );
	}

	@Override
	public EditOperation adjustOperation( EditOperation ev ) {
		// Only move operations are adjusted; all others pass through unchanged.
		if( "move".equals( ev.getValue() ) )
			return MoveOperations.adjustMove( (MoveResizeState) ev );
		return ev;
	}

	@Override
	public DropResult computeDrop( PointConstraint effect ) {
		// With a view present, only resize feedback over the whole container is shown and null is
		// returned instead of a drop result.
		if( viewComponent != null ) {
			// resize component
			showResizeFeedback( new Rectangle( 0, 0, getContainer().getWidth(), getContainer().getHeight() ) );
			return null;
		}

		// add component
		resetFeedback();
		Rectangle cell = getViewportBounds();
		return new DropResult( null, -1, cell, null );
	}

	@Override
	public DropResult computeDrop( DropConstraint constraint ) {
		if( viewComponent != null )
			return null;

		Rectangle cell = getViewportBounds();
		return new DropResult( null, -1, cell, null );
	}

	private Rectangle getViewportBounds() {
		// Border bounds depend on the look and feel, so the form's look and feel is switched in
		// first; finally restores the previous one even if the call throws.
		Object savedLAF = LookAndFeelSwitcher.prepareSwitch( getHost().getFormContext().getLookAndFeel() );
		try {
			return ((JScrollPane) getContainer()).getViewportBorderBounds();
		} finally {
			LookAndFeelSwitcher.restoreSwitch( savedLAF );
		}
	}

	@Override
	public boolean moveComponents( FormComponent component, int width, int height, FormComponent[] comp, boolean checkOnly ) {
		FormContainer formContainer = getFormContainer();
		FormComponent draggedComp = comp[0];

		// check for change in container
		FormContainer parent = draggedComp.getParent();
		// A component already inside this pane needs no move; otherwise only the first dragged
		// component is moved in at index 0 and then selected.
		if( parent == formContainer )
			return true;

		// reparent component to scroll pane
		comp = ArrayHelper.moveComponents( new FormComponent[] { draggedComp }, formContainer, null, 0, checkOnly, getHost().getFormContext() );
		getHost().selectComponents( comp );

		return true;
	}

	@Override
	public void addComponents( FormComponent[] comp, FormLayoutConstraints[] constr, Rectangle[] bounds, int action ) {
		// Only the first component is added, and none once the pane holds a view, which keeps the
		// one-view rule.
		FormContainer formContainer = getFormContainer();

		// check whether view component is already set
		if( formContainer.getComponentCount() > 0 )
			return;

		// add component to scroll pane
		formContainer.add( comp[0] );
		getHost().selectComponents( new FormComponent[] { comp[0] } );
	}

	@Override
	public ActionContext2 getDropTarget( EditOperation ev, FormComponent comp ) {
		Object id = ev.getValue();
		// Create and move are refused once the pane holds a component; other operations still
		// target this handler.
		if( ("create".equals( id ) || "move".equals( id )) && getFormContainer().getComponentCount() > 0 )
			return null;
		return this;
	}

	@Override
	public boolean fillsContainer() {
		return true;
	}

	@Override
	public boolean hasLayoutManager() {
		return false;
	}

	@Override
	public String getAddComponentCode( FormComponent formComponent, String expression ) {
		// E.g. an expression "table1" yields "setViewportView(table1)".
		return "setViewportView(" + expression + ")";
	}
}
