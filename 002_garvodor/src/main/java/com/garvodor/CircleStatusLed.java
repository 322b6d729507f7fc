package com.garvodor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Paints a small anti-aliased circle, or the icon if one is set.
 *
 */
public class CircleStatusLed
	extends SideHandle
{
	@Override
	public void paint( Graphics g ) {
		int x = 0;
		int y = 0;
		int width = getWidth();
		int height = getHeight();

		// if icon is set, then paint it
		Icon icon = getIcon();
		// An icon is painted at the origin unscaled, and it replaces the circle.
		if( icon != null ) {
			icon.paintIcon( null, g, 0, 0 );
		} else {
			Graphics2D g2 = (Graphics2D) g;
			Object oldVal = g2.getRenderingHint( RenderingHints.KEY_ANTIALIASING );
			g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

			g.setColor( getFillColor() );
			// The size is reduced by one so the outline's right and bottom pixels stay inside the
			// component.
			g.fillOval( x, y, width - 1, height - 1 );
			g.setColor( getBorderColor() );
			g.drawOval( x, y, width - 1, height - 1 );

			// The caller's hint is restored so later painting on this Graphics is unaffected.
			g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, oldVal );
		}
	}

}
