/*
 * Tracks whether the mouse is over the ScrollBarContainer's thumb, updating the panel's shared
 * hovered flag and calling refresh only when that flag flips.
 */
package com.garvodor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class HoverMotionListener extends MouseMotionAdapter {
	final ScrollBarContainer panel;

	HoverMotionListener(ScrollBarContainer panel) {
		this.panel = panel;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		boolean hover = panel.isPointOnThumb(e.getPoint());
		if (hover != panel.hovered) {
			panel.hovered = hover;
			panel.refresh();
		}
	}
}
