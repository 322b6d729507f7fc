/*
 * A LineBorder that paints through BorderPainter.paintScaled, which supplies a scale factor to
 * fillRoundedRing. The border is filled as one antialiased rectangular ring whose inset is the
 * thickness times that scale. The graphics color and antialiasing hint are restored afterwards.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import javax.swing.UIManager;
import javax.swing.border.LineBorder;

public class RoundedLineBorder
	extends LineBorder
{
	/** a border in the look and feel's control shadow color */
	public RoundedLineBorder() {
		// Uses the look and feel's controlShadow color.
		this( UIManager.getColor( "controlShadow" ) );
	}

	public RoundedLineBorder( Color color ) {
		super( color );
	}

	public RoundedLineBorder( Color color, int thickness ) {
		super( color, thickness );
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		BorderPainter.paintScaled( (Graphics2D) g, x, y, width, height, this::fillRoundedRing );
	}

	private void fillRoundedRing( Graphics2D g, int x, int y, int width, int height, double scale ) {
		Color oldColor = g.getColor();
		g.setColor( lineColor );

		Object oldAntialiasing = g.getRenderingHint( RenderingHints.KEY_ANTIALIASING );
		g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

		// make a ring by cutting the inner rectangle out of the outer rectangle
		float ins = (float) (thickness * scale); // insets
		// With even-odd winding, the area inside both rectangles is left unfilled, which leaves
		// only the ring.
		Path2D p = new Path2D.Float( Path2D.WIND_EVEN_ODD );
		p.append( new Rectangle2D.Float( x, y, width, height ), false );
		p.append( new Rectangle2D.Float( x + ins, y + ins, width - 2*ins, height - 2*ins ), false );
		g.fill( p );

		// Restored so later painting with the same Graphics is unaffected.
		g.setColor( oldColor );
		g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, oldAntialiasing );
	}
}
