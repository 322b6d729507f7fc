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

	Point getWindowOrigin( ContainerHandler editor );
	Point convertToWindow( ContainerHandler editor, int x, int y );
	Point convertFromWindow( int windowX, int windowY, ContainerHandler editor );
	Point convertPointFromWindow( Point windowXY, ContainerHandler editor );
	Rectangle convertRectToWindow( ContainerHandler editor, Rectangle windowRect );
	Rectangle convertRectFromWindow( Rectangle containerRect, ContainerHandler targetEditor );
	JViewport getViewport();
}
