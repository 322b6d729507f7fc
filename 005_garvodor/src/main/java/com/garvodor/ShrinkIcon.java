/*
 * Wraps an icon, reporting it 2 pixels narrower and 4 pixels shorter and painting it shifted left
 * 1 and up 2, so the trim is split evenly between opposite edges.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class ShrinkIcon
	implements Icon
{
	private final Icon icon;

	ShrinkIcon( Icon icon ) {
		this.icon = icon;
	}

	@Override
	public int getIconWidth() {
		return icon.getIconWidth() - 2;
	}

	@Override
	public int getIconHeight() {
		return icon.getIconHeight() - 4;
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		icon.paintIcon( c, g, x - 1, y - 2 );
	}
}
