package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JViewport;

/**
 * The designer as the layout handlers see it: the project, the canvas, selection, the views
 * (nodes) of the form components, and coordinate conversion between a container editor and the
 * design window. {@link DesignerContextAdapter} implements it on a designer.
 */
public interface DesignContext2
{
	FormProject getProject();
	DesignContext getDesigner();
	DesignCanvas getCanvas();

	void setMouseMask( int mouseMask );
	void setCursor( Cursor cursor );
	void showMessage( String msg, Point location );
	void hideMessage();
	String getString( String s );

	void selectComponent( FormComponent fc );
	void selectComponents( FormComponent[] components );

	ComponentNode getNode( FormComponent fc );
	FormComponent getComponent( ComponentNode fcv );
	ContainerNode getContainerNode( FormContainer fc );
	ComponentNode wrapNode( ComponentNode fcv );
	Rectangle getComponentBounds( FormComponent fc );
	Rectangle getNodeBounds( ComponentNode fcv );

	Point getWindowOrigin( ContainerEditor editor );
	Point convertToWindow( ContainerEditor editor, int x, int y );
	Point convertFromWindow( int windowX, int windowY, ContainerEditor editor );
	Point convertPointFromWindow( Point windowXY, ContainerEditor editor );
	Rectangle convertRectToWindow( ContainerEditor editor, Rectangle windowRect );
	Rectangle convertRectFromWindow( Rectangle containerRect, ContainerEditor targetEditor );
	JViewport getViewport();
}
