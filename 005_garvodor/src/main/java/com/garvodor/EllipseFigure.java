/*
 * Paints a figure as its icon when one is set, otherwise as an antialiased oval filled with the
 * fill color and outlined with the border color.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

public class EllipseFigure
	extends IconHandle
{
	@Override
	public void paint( Graphics g ) {
		int x = 0, y = 0;
		int w = width();
		int h = height();
		Icon icon = getIcon();

		if( icon != null )
			icon.paintIcon( null, g, 0, 0 );
		else {
			Graphics2D g2d = (Graphics2D) g;
			Object oldAntialias = g2d.getRenderingHint( RenderingHints.KEY_ANTIALIASING );
			g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

			g.setColor( getFillColor() );
			// One is subtracted so that a figure 20 pixels wide is drawn over x 0 to 19, inside
			// its bounds.
			g.fillOval( x, y, w - 1, h - 1 );

			g.setColor( getBorderColor() );
			g.drawOval( x, y, w - 1, h - 1 );

			g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, oldAntialias );
		}
	}
}
