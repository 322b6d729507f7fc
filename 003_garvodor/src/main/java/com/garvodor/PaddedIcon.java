/*
 * Icon wrapper that is at least the scaled minimum size (16 by 16 unless other values are given),
 * with the wrapped icon centered in any extra room.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An {@link Icon} wrapper that pads the icon to have a minimum width and height.
 */
public class PaddedIcon
	implements Icon
{
	private final Icon icon;
	private final int minWidth;
	private final int minHeight;

	public PaddedIcon(Icon icon) {
		this(icon, 16, 16);
	}

	public PaddedIcon(Icon icon, int minWidth, int minHeight) {
		this.icon = icon;
		this.minWidth = minWidth;
		this.minHeight = minHeight;
	}

	/**
	 * @return wrapped icon
	 */
	public Icon getIcon() {
		return icon;
	}

	@Override
	public int getIconWidth() {
		// The minimum passes through UIScaler.scale on every call, while the wrapped icon's own
		// size is used as is.
		return Math.max(icon.getIconWidth(), UIScaler.scale(minWidth));
	}

	@Override
	public int getIconHeight() {
		return Math.max(icon.getIconHeight(), UIScaler.scale(minHeight));
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		int w0 = icon.getIconWidth();
		int h0 = icon.getIconHeight();
		int w1 = Math.max(w0, UIScaler.scale(minWidth));
		int h1 = Math.max(h0, UIScaler.scale(minHeight));

		// Example at scale 1: a 12x10 icon inside 16x16 is offset by (16-12)/2 = 2 and (16-10)/2 =
		// 3. Integer division rounds an odd leftover down.
		icon.paintIcon(c, g, x + (w1 - w0) /2, y + (h1 - h0) /2);
	}
}
