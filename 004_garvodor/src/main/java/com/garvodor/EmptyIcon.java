/*
 * Icon that paints nothing and only reserves space. Its width and height are given in unscaled
 * units and scaled each time they are queried.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An empty icon (16x16 by default).
 */
public class EmptyIcon
	implements Icon
{
	/**
	 * Shared default instance of 16 by 16 unscaled units.
	 */
	public static final Icon EMPTY = new EmptyIcon();

	private final int width;
	private final int height;

	public EmptyIcon() {
		this(16, 16);
	}

	public EmptyIcon(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getIconWidth() {
		// Returns the scaled size, not the stored number.
		return UIScaler.scale(width);
	}

	public int getIconHeight() {
		return UIScaler.scale(height);
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
	}
}
