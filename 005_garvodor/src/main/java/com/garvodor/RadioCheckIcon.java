package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.Icon;

//---- class RadioCheckIcon -----------------------------------------------

/*
 * Check icon for radio button menu items in the Windows Look and Feel.
 */
final class RadioCheckIcon
	implements Icon
{
	public int getIconWidth() {
		return 9;
	}

	public int getIconHeight() {
		return 9;
	}

	/**
	 * c must be an AbstractButton. Two overlapping rectangles, 4×6 and 6×4, form a dot with
	 * clipped corners in the current color.
	 */
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		if( ((AbstractButton)c).isSelected() ) {
			g.fillRect( x + 2, y, 4, 6 );
			g.fillRect( x + 1, y + 1, 6, 4 );
		}
	}
}
