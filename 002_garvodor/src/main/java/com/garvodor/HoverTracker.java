/*
 * Mouse-motion listener that keeps the owner's hovered flag in step with the pointer, calling
 * hoverChanged only when the flag flips.
 */
package com.garvodor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class HoverTracker extends MouseMotionAdapter
{
	final ScrollBarDefaults owner;

	HoverTracker( ScrollBarDefaults owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseMoved( MouseEvent e ) {
		boolean over = owner.isInHoverArea( e.getPoint() );
		if( over != owner.hovered ) {
			owner.hovered = over;
			owner.hoverChanged();
		}
	}
}
