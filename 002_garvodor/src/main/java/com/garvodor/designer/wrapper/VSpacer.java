/*
 * Paints a vertical spacer marker: two dark two-pixel horizontal bars near the top and bottom
 * edges, each gripSize pixels wide and centred horizontally, with a light zigzag between them. The
 * minimum size is exactly the grip width and 10 pixels tall.
 */
package com.garvodor.designer.wrapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class VSpacer
	extends JPanel
{
	private static final Color darkColor = new Color( 0x2b578f );
	private static final Color lightColor = new Color( 0x296ec2 );
	private final static int gripSize = 12;


	@Override
	public Dimension getMinimumSize() {
		return new Dimension( gripSize, 10 );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		int w = getWidth();
		int h = getHeight();
		int x0 = 1;
		// Here x0 and x1 hold the rows of the top and bottom bars and y0, y1 the horizontal span;
		// for w=20 the bars run from x=4 to x=16.
		int x1 = h-2;
		int y0 = (w-gripSize)/2;
		int y1 = (w+gripSize)/2;

		// top border
		g.setColor( darkColor );
		g.drawLine( y0, x0, y1, x0 );
		g.drawLine( y0, x0+1, y1, x0+1 );

		// grip
		g.setColor( lightColor );
		// This clip stops the last zigzag segment, which reaches y+4, from drawing below row x1
		// into the bottom edge.
		g.clipRect( 0, 1, w, h-2 );

		int x = y0 + 3;
		int x2 = x + 5;
		for( int y=x0+2; y<x1; y+=4 ) {
			g.drawLine( x, y, x2, y+2 );
			g.drawLine( x2, y+2, x, y+4 );
		}

		// bottom border
		g.setColor( darkColor );
		g.drawLine( y0, x1-1, y1, x1-1 );
		g.drawLine( y0, x1, y1, x1 );
	}
}
