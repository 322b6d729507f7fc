/*
 * Implements DesignContext2 by forwarding each call to the design pane or to the design context
 * read from the pane's designer field at construction. Coordinate conversions pass the given
 * ContainerHandler's view to the pane's toNode/toRoot methods. The point-based variants reduce to
 * the x/y variants, so getWindowOrigin and convertPointFromWindow share a code path with
 * convertToWindow and convertFromWindow.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Implementation of the interface {@link DesignContext2} that simply
 * invokes the corresponding methods of the designer.
 */
public class DesignerContextAdapter
	implements DesignContext2
{
	private final FormDesignPane formDesigner;
	private final DesignContext designer;

	public DesignerContextAdapter( FormDesignPane formDesigner ) {
		this.formDesigner = formDesigner;
		// Read once here, so if formDesigner.designer is later reassigned, this adapter keeps
		// using the context it captured.
		designer = formDesigner.designer;
	}

	@Override public FormProject getProject() {
		return designer.getProject();
	}

	@Override public DesignContext getDesigner() {
		return designer;
	}

	@Override public DesignCanvas getCanvas() {
		return designer.getDesignPane().getCanvas();
	}

	@Override public void setMouseMask( int mouseMask ) {
		designer.getDesignPane().setMouseMask( mouseMask );
	}

	@Override public void setCursor( Cursor cursor ) {
		designer.getDesignPane().setCursor( cursor );
	}

	@Override public void showMessage( String msg, Point location ) {
		// The Point is split into x and y for the pane, so a null location throws
		// NullPointerException here.
		designer.getDesignPane().showMessage( msg, location.x, location.y );
	}

	@Override public void hideMessage() {
		designer.getDesignPane().hideMessage();
	}

	@Override public String getString( String s ) {
		return designer.getResources().getString( s );
	}

	@Override public void selectComponent( FormComponent fc ) {
		// Wraps the single component in a one-element array so it takes the same select call, with
		// the same true flag, as selectComponents.
		FormComponent[] components = { fc };
		designer.select( components, true );
	}

	@Override public void selectComponents( FormComponent[] components ) {
		designer.select( components, true );
	}

	@Override public ComponentNode getNode( FormComponent fc ) {
		return formDesigner.getNode( fc );
	}

	@Override public FormComponent getComponent( ComponentNode fcv ) {
		return formDesigner.findComponent( fcv );
	}

	@Override public ContainerNode getContainerNode( FormContainer fc ) {
		return formDesigner.findContainerNode( fc );
	}

	@Override public ComponentNode wrapNode( ComponentNode fcv ) {
		return formDesigner.wrapNode( fcv );
	}

	@Override public Rectangle getComponentBounds( FormComponent fc ) {
		return formDesigner.getComponentBounds( fc );
	}

	@Override public Rectangle getNodeBounds( ComponentNode fcv ) {
		return formDesigner.getNodeBounds( fcv );
	}

	@Override public Point getWindowOrigin( ContainerHandler editor ) {
		// The window origin is the window position of the editor's local point (0, 0).
		return convertToWindow( editor, 0, 0 );
	}

	@Override public Point convertToWindow( ContainerHandler editor, int x, int y ) {
		return formDesigner.toNodePoint( editor.getView(), x, y );
	}

	@Override public Point convertFromWindow( int windowX, int windowY, ContainerHandler editor ) {
		return formDesigner.toRootPoint( windowX, windowY, editor.getView() );
	}

	@Override public Point convertPointFromWindow( Point windowXY, ContainerHandler editor ) {
		return convertFromWindow( windowXY.x, windowXY.y, editor );
	}

	@Override public Rectangle convertRectToWindow( ContainerHandler editor, Rectangle windowRect ) {
		return formDesigner.toNodeRectangle( editor.getView(), windowRect );
	}

	@Override public Rectangle convertRectFromWindow( Rectangle containerRect, ContainerHandler targetEditor ) {
		return formDesigner.toRootRectangle( containerRect, targetEditor.getView() );
	}

	@Override public JViewport getViewport() {
		// Walks up the Swing hierarchy from the design pane; the result is null when the pane has
		// no JViewport ancestor.
		return (JViewport) SwingUtilities.getAncestorOfClass( JViewport.class,
			formDesigner );
	}
}
