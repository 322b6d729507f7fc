/*
 * Paints a chevron pointing right inside a square 16 units wide, scaled by UIScaler, and turns it
 * a quarter turn about the centre when the MenuToggleButton is expanded. The component must be a
 * MenuToggleButton whose UI is a ToolBarToggleButtonUI, because both casts are unchecked.
 */
package com.garvodor;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.Icon;

/**
 * Chevron arrow icon; rotated by 90 degrees when the toggle button is
 * expanded.
 */
class ExpandArrowIcon
	implements Icon
{
	private ExpandArrowIcon() {}
	static final ExpandArrowIcon instance = new ExpandArrowIcon();

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		// Works on a copy of the graphics so the translate, rotation, stroke and hints don't reach
		// the caller; the finally block disposes it.
		Graphics2D g2 = (Graphics2D) g.create();

		int size = getIconWidth();
		int arrowSize = UIScaler.scale2( 8 );
		float arrowHalfSize = arrowSize / 2f;
		int halfSize = size / 2;
		// At scale 1: size 16, arrowSize 8, half 4, x offset round(12/2) = 6, y offset 4, so the
		// stroke runs (6,4) to (10,8) to (6,12).
		int arrowXOff = Math.round( (size - arrowHalfSize) / 2f );
		int arrowYOff = (size - arrowSize) / 2;

		GeneralPath path = new GeneralPath();
		path.moveTo( arrowXOff, arrowYOff );
		path.lineTo( arrowXOff + arrowHalfSize, arrowYOff + arrowHalfSize );
		path.lineTo( arrowXOff, arrowYOff + arrowSize );

		try {
			g2.translate( x, y );
			if( ((MenuToggleButton)c).isExpanded() )
				g2.rotate( Math.toRadians( 90 ), halfSize, halfSize );

			g2.setColor( ((ToolBarToggleButtonUI)((MenuToggleButton)c).getUI()).shadowColor );
			g2.setStroke( new BasicStroke( 1.2f * UIScaler.getScaleFactor() ) );
			g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
			g2.setRenderingHint( RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE );

			g2.draw( path );
		} finally {
			g2.dispose();
		}
	}

	@Override
	public int getIconWidth() {
		return UIScaler.scale2( 16 );
	}

	@Override
	public int getIconHeight() {
		return UIScaler.scale2( 16 );
	}
}
