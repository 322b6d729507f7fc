/*
 * Paints a horizontal spacer marker: two dark two-pixel vertical bars near the left and right
 * edges, each gripSize pixels tall and centred vertically, with a light zigzag between them. The
 * minimum size is 10 pixels wide and exactly the grip height.
 */
package com.garvodor.designer.wrapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class HSpacer
	extends JPanel
{
	private static final Color darkColor = new Color( 0x2b578f );
	private static final Color lightColor = new Color( 0x296ec2 );
	private final static int gripSize = 12;


	@Override
	public Dimension getMinimumSize() {
		return new Dimension( 10, gripSize );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		int w = getWidth();
		int h = getHeight();
		int x0 = 1;
		int x1 = w-2;
		// For h=20 the bars run from y0=4 to y1=16.
		int y0 = (h-gripSize)/2;
		int y1 = (h+gripSize)/2;

		// left border
		g.setColor( darkColor );
		g.drawLine( x0, y0, x0, y1 );
		g.drawLine( x0+1, y0, x0+1, y1 );

		// grip
		g.setColor( lightColor );
		// This clip stops the last zigzag segment, which reaches x+4, from drawing past column x1
		// into the right edge.
		g.clipRect( 1, 0, w-2, h );

		int y = y0 + 3;
		int y2 = y + 5;
		for( int x=x0+2; x<x1; x+=4 ) {
			g.drawLine( x, y, x+2, y2 );
			g.drawLine( x+2, y2, x+4, y );
		}

		// right border
		g.setColor( darkColor );
		g.drawLine( x1-1, y0, x1-1, y1 );
		g.drawLine( x1, y0, x1, y1 );
	}
}
