/*
 * Handles mouse and property events for a drop-down button. A left-button press inside the arrow
 * area opens a popup menu built from the owner's action group. Pointer movement keeps the owner's
 * overArrow flag in step with whether the pointer is over the arrow. A "defaultAction" property
 * change makes the owner refresh its default action.
 */
package com.garvodor;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Drop down button mouse handler.
 */
class DropDownMouseHandler
	extends MouseInputAdapter
	implements PropertyChangeListener
{
	final DropDownButton owner;

	DropDownMouseHandler(DropDownButton param) {
		super();
		owner = param;
	}

	// implementation of MouseListener

	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e) && DropDownButton.isInArrowArea(owner, e.getX())) {
			ActionPopupMenu menu = new ActionPopupMenu(owner.actionGroup);
			// A y offset equal to the owner's height puts the menu's top edge at the button's
			// bottom edge.
			menu.show(owner, 0, owner.getHeight());
			e.consume();
		}
	}

	// implementation of MouseMotionListener

	public void mouseMoved(MouseEvent param) {
		owner.overArrow = DropDownButton.isInArrowArea(owner, param.getX());
	}

	public void mouseEntered(MouseEvent param) {
		owner.overArrow = DropDownButton.isInArrowArea(owner, param.getX());
	}

	public void mouseExited(MouseEvent e) {
		// The pointer is outside the button, so the flag is cleared without checking the arrow
		// area.
		owner.overArrow = false;
	}

	// implementation of PropertyChangeListener

	public void propertyChange(PropertyChangeEvent e) {
		if ("defaultAction".equals(e.getPropertyName()))
			owner.updateDefaultAction();
	}
}
