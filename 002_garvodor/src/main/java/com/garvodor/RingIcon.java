/*
 * Icon, 12 scaled pixels square, that paints a gray frame and fills its interior when color is
 * set. paintRing does the drawing through BorderPainter.paintScaled, whose callback supplies the
 * coordinates and the frame width rw.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.geom.Area;

import javax.swing.Icon;

//---- class RingIcon -----------------------------------------------------------

/**
 * Icon that paints a gray frame, optionally filled with a paint.
 */
class RingIcon
		implements Icon
{
	Color color;

	@Override
	public int getIconHeight() {
		return UIScaler.scale2( 12 );
	}

	@Override
	public int getIconWidth() {
		return UIScaler.scale2( 12 );
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		paintRing( color, g, x, y, getIconWidth(), getIconHeight() );
	}

	static void paintRing( Paint innerColor, Graphics g, int x, int y, int width, int height ) {
		BorderPainter.paintScaled( (Graphics2D) g, x, y, width, height,
			( g2, xx, yy, ww, hh, rw ) -> {
				// frame width in whole pixels
				int irw = (int) rw;

				// paint frame
				Area outer = new Area( new Rectangle( xx, yy, ww, hh ) );
				// The frame width is truncated to whole pixels. For example, rw 1.5 gives irw 1,
				// so inner is 2 pixels narrower and shorter than outer, and the ring is 1 pixel
				// wide.
				Area inner = new Area( new Rectangle( xx + irw, yy + irw, ww - irw * 2, hh - irw * 2 ) );
				outer.subtract( inner );
				g2.setColor( Color.gray );
				g2.fill( outer );

				// fill inside
				if( innerColor != null ) {
					g2.setPaint( innerColor );
					g2.fill( inner );
				}
			} );
	}
}
