package com.garvodor;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Feedback that paints a list of rectangles.
 */
public class RectangleFeedback extends FeedbackState
{
	private Rectangle[] rectangles;

	/**
	 * Creates feedback for a list of rectangles.
	 *
	 * @param loc The position in the workspace that is the origin
	 * @param rectangles The relative rectangles to draw
	 */	
	public RectangleFeedback( Point loc, Rectangle[] rectangles ) {
		setRectangles( loc, rectangles );
	}

	/**
	 * Update the rectangles to be drawn.
	 */
	public void setRectangles( Point loc, Rectangle[] rectangles ) {
		// The array is stored as given; later changes to it show up in paint.
		this.rectangles = rectangles;

		// calculate dimensions of all rectangles
		int width = 0;
		for( Rectangle rectangle : rectangles )
			width = Math.max( width, rectangle.x + rectangle.width );
		// The height comes from the last rectangle alone, so it must be the lowest one. An empty
		// array throws ArrayIndexOutOfBoundsException.
		int height = rectangles[rectangles.length - 1].y + rectangles[rectangles.length - 1].height;

		// the width/height are incremented by 1 so that the rectangles are not cut off
		setBounds( loc.x, loc.y, width + 1, height + 1 );
	}

	/**
	 * Paint this feedback state.
	 */
	@Override
    public void paint( Graphics g ) {
		g.setColor( getFeedbackColor() );
		for( Rectangle rectangle : rectangles )
			GraphicsUtils.drawRectangle( g, rectangle.x, rectangle.y, rectangle.width, rectangle.height );
	}
}
