package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Wraps an icon, reports a smaller size and paints it shifted up and to the left.
 */
class InsetIcon implements Icon {

	final private Icon icon;

	InsetIcon(Icon icon) {
		this.icon = icon;
	}

	/**
	 * The size shrinks by 2 and 4 and painting shifts by half of each, so both edges are cropped
	 * evenly; e.g. a 16x16 icon reports 14x12.
	 */
	public int getIconWidth() {
		return icon.getIconWidth() - 2;
	}

	public int getIconHeight() {
		return icon.getIconHeight() - 4;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		icon.paintIcon(c, g, x - 1, y - 2);
	}
}
