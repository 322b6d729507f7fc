/*
 * Clears the ScrollBarContainer's shared hovered flag when the mouse leaves, refreshing only if
 * the flag was set.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseExitListener extends MouseAdapter {
	final ScrollBarContainer panel;

	MouseExitListener(ScrollBarContainer panel) {
		this.panel = panel;
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (panel.hovered) {
			panel.hovered = false;
			panel.refresh();
		}
	}
}
