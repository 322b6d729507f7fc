/*
 * Lays out children in one row that fills the container's height. Children after the first sit
 * against the right edge at their preferred widths, and the first child gets whatever width is
 * left on the left. The preferred size sums every preferred width and takes the tallest preferred
 * height; the minimum size is the same.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

class RowLayout
	implements LayoutManager
{
	public void addComponent(Component comp, Object constraints) {}

	@Override
	public void addLayoutComponent(String name, Component comp) {}

	@Override
	public void removeLayoutComponent(Component comp) {}

	public void invalidateLayout(Container target) {}

	@Override
	public void layoutContainer(Container target) {
		Insets insets = target.getInsets();
		int width = target.getWidth() - insets.left - insets.right;
		int height = target.getHeight() - insets.top - insets.bottom;
		int x = insets.left + width;

		// Walks from the last child leftwards. For example, with zero insets and width 200, two
		// buttons 20 wide land at x=180 and x=160, leaving 160 for child 0.
		for (int i = target.getComponentCount() - 1; i >= 0; i--) {
			Component comp = target.getComponent(i);
			if (i > 0) {
				Dimension pref = comp.getPreferredSize();
				x -= pref.width;
				comp.setBounds(x, insets.top, pref.width, height);
			} else {
				// The width is x itself, which still includes insets.left; if the other children
				// are wider than the space, this width goes negative.
				comp.setBounds(insets.left, insets.top, x, height);
			}
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		return preferredLayoutSize(target);
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		int width = 0;
		int height = 0;

		for (int i = 0, count = target.getComponentCount(); i < count; i++) {
			Dimension pref = target.getComponent(i).getPreferredSize();
			width += pref.width;
			if (height < pref.height)
				height = pref.height;
		}
		Insets insets = target.getInsets();
		width += insets.left + insets.right;
		height += insets.top + insets.bottom;

		return new Dimension(width, height);
	}
}
