/*
 * Shows the overflow toolbar only when the toolbar holds every action and its last component is
 * not fully inside the visible area.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter
{
	final NamedToolbarPanel owner;

	ResizeListener(NamedToolbarPanel owner ) {this.owner = owner;}

	@Override
	public void componentResized(ComponentEvent e) {
		int count = owner.toolbar.getComponentCount();
		// An empty toolbar leaves moreToolbar's visibility as it was.
		if (count == 0)
			return;

		// Check whether last component of toolbar is completely visible.
		Component last = owner.toolbar.getComponent(count - 1);
		// When count differs from the number of actions, the overflow toolbar is hidden even if
		// the toolbar is clipped.
		owner.moreToolbar.setVisible(count == owner.actions.length && !owner.fitsWithin(owner.toolbar.getVisibleRect(), last));
	}
}
