package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * A border that wraps another border. If the wrapped border throws an
 * exception, a red frame is painted and default insets are used instead.
 */
class SafeBorder
	implements Border
{
	SafeBorder( Border wrappedBorder ) {
		this.wrappedBorder = wrappedBorder;
	}

	private final Border wrappedBorder;

	@Override
	public boolean isBorderOpaque() {
		try {
			// Only Exception is caught; Errors still propagate.
			return wrappedBorder.isBorderOpaque();
		} catch( Exception ex ) {
			return false;
		}
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		try {
			wrappedBorder.paintBorder( c, g, x, y, width, height );
		} catch( Exception ex ) {
			// Draws five nested 1-pixel rectangles. For a 100x50 area, the outermost is at 0,0
			// with size 99x49 and the innermost at 4,4 with size 91x41.
			g.setColor( Color.RED );
			for( int i = 0; i < 5; i++ )
				g.drawRect( x+i, y+i, width-i-i-1, height-i-i-1 );
		}
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		try {
			return wrappedBorder.getBorderInsets( c );
		} catch( Exception ex ) {
			// Five pixels per side matches the red frame drawn above.
			return new Insets( 5, 5, 5, 5 );
		}
	}
}
