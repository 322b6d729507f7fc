/*
 * Handles mouse input on a DropdownField. A left-button press over the arrow area opens a popup
 * menu of the field's actions. Move, enter and exit events keep the field's arrowHovered flag
 * matching the pointer. As a property listener, it refreshes the field's default action when
 * "defaultAction" changes.
 */
package com.garvodor;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Mouse handler for dropdown field arrow.
 */
class ArrowMouseHandler
	extends MouseInputAdapter
	implements PropertyChangeListener
{
	final DropdownField component;

	ArrowMouseHandler( DropdownField component ) {
		this.component = component;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		// ignore right and middle button
		if( !SwingUtilities.isLeftMouseButton( e ) )
			return;

		// ignore click outside of arrow
		if( !component.isOverArrow( e.getX() ) )
			return;

		// Opening at y = field height places the popup's top edge at the field's bottom edge.
		// Consuming the press lets later handlers that check isConsumed skip it.
		new ContextPopupMenu( component.actions ).show( component, 0, component.getHeight() );
		e.consume();
	}

	@Override
	public void mouseMoved( MouseEvent e ) {
		component.arrowHovered = component.isOverArrow( e.getX() );
	}

	@Override
	public void mouseEntered( MouseEvent e ) {
		component.arrowHovered = component.isOverArrow( e.getX() );
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		component.arrowHovered = false;
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		if( "defaultAction".equals( e.getPropertyName() ) )
			component.refreshDefaultAction();
	}
}
