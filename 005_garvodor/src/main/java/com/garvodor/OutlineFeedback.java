/*
 * Draws the outline rectangles supplied by the design context as a backdrop the size of the
 * container; update refetches them and resizes, and the constructor runs it once so both are set
 * before painting.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Outline feedback.
 */
class OutlineFeedback
	extends Backdrop
{
	final FormDesignContext owner;
	private Rectangle[] outlines;

	OutlineFeedback( FormDesignContext owner, Point containerStartPoint, Container container ) {
		this.owner = owner;

		update( containerStartPoint, container );
	}

	void update( Point containerStartPoint, Container container ) {
		outlines = owner.getOutlineBounds();

		setBounds( containerStartPoint.x, containerStartPoint.y, container.getWidth(), container.getHeight() );
	}

	@Override
	public void paint( Graphics g ) {
		g.setColor( getBackdropColor() );

		for( Rectangle r : outlines )
			g.drawRect( r.x, r.y, r.width, r.height );
	}
}
