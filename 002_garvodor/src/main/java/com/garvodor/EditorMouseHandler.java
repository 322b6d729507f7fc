/*
 * Tracks mouse hover and keyboard focus for a NumberField in the owner's repeater, then repaints
 * the field so it can draw hover and focus feedback. Events are ignored while the field is
 * disabled or not editable.
 */
package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditorMouseHandler
	extends MouseAdapter
	implements FocusListener
{
	final NumberField owner;

	EditorMouseHandler( NumberField owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseEntered( MouseEvent e ) {
		updateHover( e );
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		updateHover( null );
	}

	@Override
	public void mouseMoved( MouseEvent e ) {
		updateHover( e );
	}

	@Override
	public void focusGained( FocusEvent e ) {
		updateFocus( true );
	}

	@Override
	public void focusLost( FocusEvent e ) {
		updateFocus( false );
	}

	/**
	 * hoverArea is set to 1 over the upper half of the spin button, 2 over its lower half, 0 over
	 * any other component this handler listens to, and -1 when the mouse leaves and the event is
	 * null.
	 */
	private void updateHover( MouseEvent e ) {
		if( !owner.isEnabled() || !owner.isEditable() )
			return;

		if( e != null ) {
			if( e.getComponent() == owner.getSpinButton() )
				owner.repeater.hoverArea = owner.isUpperHalf( e.getPoint() ) ? 1 : 2;
			else
				owner.repeater.hoverArea = 0;
		} else
			owner.repeater.hoverArea = -1;

		owner.repaint();
	}

	private void updateFocus( boolean focused ) {
		if( !owner.isEnabled() || !owner.isEditable() )
			return;

		owner.repeater.focused = focused;
		owner.repaint();
	}
}
