/*
 * An overlay layer drawn over a design canvas, with visibility, colors and repaints all taken from
 * that canvas. Each child is sized to fill the whole overlay.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.GraphicsConfiguration;

class OverlayPane
	extends Backdrop
{
	final DesignCanvasBase target;

	OverlayPane( DesignCanvasBase canvas ) {
		target = canvas;
	}

	public boolean isOverlayShowing() {
		return isVisible() && target.isShowing();
	}

	public Color getOverlayBackground() {
		return target.getBackground();
	}

	public Color getOverlayForeground() {
		return target.getForeground();
	}

	/**
	 * Example: if the scaled line thickness is 3, s2 is 1, so the area grows by one pixel on each
	 * side (x and y minus 1, width and height plus 2). At scale 1, or thickness 1 or less, the
	 * area is left as given.
	 */
	public void repaintArea( int x, int y, int width, int height ) {
		// when scaled, enlarge the repaint area by half the scaled line thickness on each side
		GraphicsConfiguration gc = target.getGraphicsConfiguration();
		if( gc != null ) {
			final double scale = UIScaler.getSystemScaleFactor( gc );
			if( scale != 1 ) {
				int size = BorderPainter.getLineThickness( scale );
				if( size > 1 ) {
					int s2 = size / 2;
					x -= s2;
					y -= s2;
					width += s2 * 2;
					height += s2 * 2;
				}
			}
		}

		target.repaint( x, y, width, height );
	}

	/**
	 * Every child gets the full bounds, so all children lie on top of each other.
	 */
	protected void layout() {
		int width = getWidth();
		int height = getHeight();

		int count = getChildCount();
		for( int i = 0; i < count; i++ )
			getChild( i ).setBounds( 0, 0, width, height );
	}
}
