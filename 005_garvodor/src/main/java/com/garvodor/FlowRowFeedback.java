/*
 * Draws one outline per component rectangle, as a selection figure for a flow row. Its bounds
 * start at the given point and grow to cover the farthest right edge and the bottom of the last
 * rectangle.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Draws a selection of components in a flow row.
 *
 */
public class FlowRowFeedback
	extends Figure
{
	private Rectangle[] rects;

	public FlowRowFeedback( FlowLayoutSupport layout, Point p, Rectangle[] rects ) {
		this.layout = layout;
		updateRectangles( p, rects );
	}

	/**
	 * rects must hold at least one element, or the last-element lookup throws; FlowLayoutSupport
	 * only creates or updates this figure when its container has components.
	 */
	public void updateRectangles( Point p, Rectangle[] rects ) {
		this.rects = rects;

		int w = 0;
		for( int i = 0; i < rects.length; i++ ) {
			Rectangle rect = rects[i];
			w = Math.max( w, rect.x + rect.width );
		}
		// Height comes from the last rectangle alone, which is taken to be in the lowest row.
		int h = rects[ rects.length - 1 ].y + rects[ rects.length - 1 ].height;

		// The extra pixel fits drawRect, which covers width + 1 by height + 1 pixels.
		setBounds( p.x, p.y, w + 1, h + 1 );
	}

	@Override
  public void paint(Graphics g) {
		g.setColor( getForeground() );
		for( int i = 0; i < rects.length; i++ ) {
			Rectangle rect = rects[i];
			g.drawRect( rect.x, rect.y, rect.width, rect.height );
		}
	}

	final FlowLayoutSupport layout;
}
