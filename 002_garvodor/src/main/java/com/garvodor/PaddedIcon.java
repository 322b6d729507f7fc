/*
 * Wraps an icon so that it reports at least a scaled minimum size and paints the wrapped icon
 * centered in that area. Both size methods and paintIcon compute the same maximum, so reported
 * size and painted offset agree.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Renders a given icon centered on a background of at least a minimum
 * size (16x16 by default).
 */
public class PaddedIcon
	implements Icon
{
	private final Icon icon;
	private final int minWidth;
	private final int minHeight;

	public PaddedIcon( Icon icon ) {
		this( icon, 16, 16 );
	}

	public PaddedIcon( Icon icon, int minWidth, int minHeight ) {
		this.icon = icon;
		this.minWidth = minWidth;
		this.minHeight = minHeight;
	}

	public Icon getIcon() {
		return icon;
	}

	public int getIconWidth() {
		// A wrapped icon larger than the minimum is never shrunk; the larger of the two wins.
		return Math.max( icon.getIconWidth(), UIScaler.scale2( minWidth ) );
	}

	public int getIconHeight() {
		return Math.max( icon.getIconHeight(), UIScaler.scale2( minHeight ) );
	}

	public void paintIcon( Component c, Graphics g, int x, int y ) {
		int childWidth = icon.getIconWidth();
		int childHeight = icon.getIconHeight();
		int myWidth = Math.max( childWidth, UIScaler.scale2( minWidth ) );
		int myHeight = Math.max( childHeight, UIScaler.scale2( minHeight ) );
		// Example: if the scaled minimum is 16 and the icon is 10 wide, it is drawn (16 - 10) / 2
		// = 3 pixels in. With odd differences, integer division puts the extra pixel on the right
		// or bottom.
		icon.paintIcon( c, g, x + (myWidth - childWidth) / 2, y + (myHeight - childHeight) / 2 );
	}
}
