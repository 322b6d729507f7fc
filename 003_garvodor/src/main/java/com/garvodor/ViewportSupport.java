/*
 * Handles a JViewport in the form designer, which holds at most one view. The view field tracks
 * the view component: addNode sets it and shows the component, while attachNode clears it, removes
 * the view and restores the 10 by 10 preferred size of an empty viewport. Drop and insert targets
 * are offered only while view is null, and withComponent, addComponents and moveComponents refuse
 * or ignore a second child, so the form model also keeps a single child. Code generation emits
 * setView(binding) for the child.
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

/**
 * Support for {@link javax.swing.JViewport}.
 *
 */
public class ViewportSupport
	extends AbstractFormHandler
{
	/** preferred size of an empty viewport */
	private static final Dimension DEFAULT_SIZE = new Dimension( 10, 10 );

	/**
	 * Null while the viewport is empty; the drop methods decide from it whether a drop is allowed.
	 */
	private Component view;

	@Override
	public LayoutNode createLayoutNode( ContainerNode container, FormLayoutManager containerLayout ) {
		return null;
	}

	@Override
	public void initContainer( ContainerNode container, FormContainer formContainer, LayoutNode layoutInfo ) {
		// The default size keeps an empty viewport visible instead of collapsing it to zero size.
		super.initContainer( container, formContainer, layoutInfo );

		// set default size
		((JViewport)viewportOf( container.getComponent() )).setPreferredSize( DEFAULT_SIZE );
	}

	/**
	 * The viewport that shows the view: a form's scroll pane is laid out as its viewport, while the
	 * canvas designs into the scroll pane itself (its container view).
	 */
	private static Container viewportOf( Container container ) {
		// Any other container is returned unchanged.
		return (container instanceof JScrollPane) ? ((JScrollPane)container).getViewport() : container;
	}

	@Override
	public Class<?> getTargetClass() {
		return null;
	}

	@Override
	public void addNode( ContainerNode container, ComponentNode child, Object constraints, int index ) {
		Container jcontainer = viewportOf( NodeFactory.unwrapContainer( container ) );
		Component component = NodeFactory.unwrapComponent( child );

		// Recorded before the add, so the drop methods see the viewport as full from here on.
		view = component;

		// Clearing the preferred size lets the viewport take the view's size again instead of the
		// fixed 10 by 10.
		if( jcontainer instanceof JViewport ) {
			((JViewport)jcontainer).setPreferredSize( null );
			((JViewport)jcontainer).setView( component );
		} else
			jcontainer.add( component );
	}

	@Override
	public void attachNode( ContainerNode container, ComponentNode child ) {
		Container jcontainer = viewportOf( NodeFactory.unwrapContainer( container ) );
		Component component = NodeFactory.unwrapComponent( child );

		// Clearing the view reopens the viewport to drops.
		view = null;

		if( jcontainer instanceof JViewport ) {
			((JViewport)jcontainer).setView( null );
			((JViewport)jcontainer).setPreferredSize( DEFAULT_SIZE );
		} else
			jcontainer.remove( component );
	}

	/**
	 * Converts move actions.
	 */
	@Override
	public EditAction adjustDrag( EditAction fd ) {
		if( "move".equals( fd.getPayload() ) ) {
			// Only drags whose payload is "move" are converted; all other actions pass through
			// unchanged.
			return MoveActions.toMoveAction( (FigureDelta)fd );
		} else
			return fd;
	}

	@Override
	public DropResult resolveDropTarget( DragEvent ev ) {
		if( view != null ) {
			// With a view present, drag bounds cover the whole viewport but null is returned, so
			// no drop is placed here.
			setDragBounds( new Rectangle( 0, 0, getView().getWidth(), getView().getHeight() ) );
			return null;
		} else {
			resetDragBounds();

			Rectangle bounds = new Rectangle( getView().getSize() );
			// An empty viewport offers its whole area as one target, with index -1 since there is
			// only one slot.
			return new DropResult( null, -1, bounds, null );
		}
	}

	@Override
	public DropResult resolveInsertTarget( DropEvent de ) {
		if( view != null ) {
			// prohibit drop onto viewport if a view is set
			return null;
		}

		Rectangle bounds = new Rectangle( getView().getSize() );

		return new DropResult( null, -1, bounds, null );
	}

	@Override
	public boolean moveComponents( FormComponent parentSpec, int index, int oldIndex, FormComponent[] draggedSpecs, boolean copy ) {
		FormContainer container = getContainer();

		// Only the first dragged component is used, since the viewport holds one view.
		FormComponent draggedView = draggedSpecs[0];
		// Moving the current view into the same viewport changes nothing, yet still reports
		// success.
		if( draggedView.getParent() == container )
			return true; // nothing to do

		// add as view
		FormComponent[] viewAsArray = new FormComponent[] { draggedView };
		// Adds at index 0 with no constraints; copy decides whether the dragged component is moved
		// or copied. The result is selected so the user sees the new view.
		FormComponent[] newViewAsArray = ComponentCreator.addComponents(
			viewAsArray, container, null, 0, copy, getDesigner().getDesigner() );
		getDesigner().selectComponents( newViewAsArray );

		return true;
	}

	@Override
	public void addComponents( FormComponent[] newSpecs, FormLayoutConstraints[] newConstraints, Rectangle[] newBounds, int index ) {
		FormContainer container = getContainer();
		// Leaves the model unchanged when a child exists, and any further new components are
		// ignored.
		if( container.getComponentCount() > 0 )
			return; // another view has already been added

		container.add( newSpecs[0] );

		// select dropped view
		getDesigner().selectComponents( new FormComponent[] { newSpecs[0] } );
	}

	/**
	 * At most one view can be added.
	 */
	@Override
	public ContainerHandler withComponent( EditAction event, FormComponent parentSpec ) {
		// disallow drop if already something in viewport
		Object payload = event.getPayload();
		// Both creating and moving into a viewport that already has a child are refused by
		// returning null; other payloads keep this handler.
		if( ("create".equals( payload ) || "move".equals( payload )) &&
			getContainer().getComponentCount() > 0 )
		  return null;

		return this;
	}

	@Override
	public boolean isCustomised() {
		return true;
	}

	@Override
	public boolean isStandalone() {
		return false;
	}

	@Override
	public String getComponentCode( FormComponent child, String bindingName ) {
		// Child is set through setView rather than added; binding name "table1" gives
		// "setView(table1)".
		return "setView(" + bindingName + ")"; //NON-NLS
	}

}
