package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * The owner of a {@link BackgroundPanel}: the background color that the panel paints under
 * its content.
 */
class TableModelHolder
{
	Color background;

	static void paintBackground( JComponent c, Graphics g, Color background ) {
		g.setColor( background );
		g.fillRect( 0, 0, c.getWidth(), c.getHeight() );
	}
}
