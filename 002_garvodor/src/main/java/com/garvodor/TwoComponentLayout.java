/*
 * Places a holder's label and content side by side. The label gets its preferred width and the
 * full inner height. The content starts 4 pixels to its right, takes the remaining width at its
 * preferred height and is centered vertically. The preferred size adds both widths, the gap and
 * the insets, and uses the taller of the two heights. Both parts are read from the holder, so
 * adding or removing components has no effect.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout for two components: first has its preferred width and the full height,
 * second gets the remaining width and is vertically centered.
 */
class TwoComponentLayout
	implements LayoutManager
{
	private static final int GAP = 4;

	final TitleLabel holder;

	TwoComponentLayout(TitleLabel holder) {
		this.holder = holder;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {}

	@Override
	public void removeLayoutComponent(Component comp) {}

	@Override
	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		Dimension labelPref = holder.label.getPreferredSize();
		Dimension contentPref = holder.content.getPreferredSize();

		int x = insets.left;
		int y = insets.top;
		int width = parent.getWidth() - insets.left - insets.right;
		int height = parent.getHeight() - insets.top - insets.bottom;

		holder.label.setBounds( x, y, labelPref.width, height );

		// The content is moved down one pixel after centering: with an inner height of 30 and a
		// content height of 20, it is placed at y + 5 + 1.
		holder.content.setBounds( x + labelPref.width + GAP, y + (height - contentPref.height)/2 + 1,
								  width - labelPref.width - GAP, contentPref.height );
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		// The minimum size equals the preferred size, so the two never differ.
		return preferredLayoutSize(parent);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		Dimension labelPref = holder.label.getPreferredSize();
		Dimension contentPref = holder.content.getPreferredSize();

		int width = insets.left + labelPref.width + GAP +
						  contentPref.width + insets.right;
		int height = insets.top + Math.max( labelPref.height, contentPref.height ) + insets.bottom;
		return new Dimension( width, height );
	}
}
