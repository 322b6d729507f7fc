/*
 * Shows the target button's decoration while the mouse is over it, turning it on when the pointer
 * enters and off when it leaves.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverListener
	extends MouseAdapter
{
	final ChooseButton target;

	HoverListener(ChooseButton target) {
		this.target = target;
	}

	@Override
	public void mouseEntered(MouseEvent p_event) {
		target.setDecorationPainted(true);
	}

	@Override
	public void mouseExited(MouseEvent p_event) {
		target.setDecorationPainted(false);
	}
}
