/*
 * Paints drag feedback over a split container: both side areas are outlined, sides that already
 * hold a component are filled, and labels appear when there is room. Side bounds are taken once at
 * construction, so later layout changes are not reflected.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Feedback that outlines the two sides of a container.
 */
class DividerFeedback
	extends Figure
{
	final SplitPaneSupport owner;
	private final Container container;
	private final Rectangle[] handles;

	DividerFeedback( SplitPaneSupport owner, Point containerStartPoint, Container container ) {
		this.owner = owner;
		this.container = container;

		// handles[0] is the first side and handles[1] the second; paint reads both indices, so the
		// array needs at least two entries.
		handles = owner.computeSideBounds( true );

		setBounds( containerStartPoint.x, containerStartPoint.y, container.getWidth(), container.getHeight() );
	}

	@Override
	public void paint( Graphics g ) {
		g.setColor( UIColors.getCellBoundsColor() );

		for( Rectangle handle : handles )
			g.drawRect( handle.x, handle.y, handle.width, handle.height );

		// fill the sides that are already occupied
		g.setColor( UIColors.getSubSelectionColor() );
		if( owner.firstComponent != null ) {
			Rectangle r = handles[0];
			// Inset by one pixel so the fill stays inside the outline drawn above and leaves it
			// visible.
			g.fillRect( r.x + 1, r.y +1, r.width -1, r.height -1 );
		}
		if( owner.secondComponent != null ) {
			Rectangle r = handles[1];
			g.fillRect( r.x + 1, r.y +1, r.width -1, r.height -1 );
		}

		// labels only if there is enough space
		if( container.getWidth() > 50 && container.getHeight() > 50 ) {
			boolean horizontal = owner.isHorizontal();
			drawLabel( g, handles[0], horizontal ? "Left" : "Top" );
			drawLabel( g, handles[1], horizontal ? "Right" : "Bottom" );
		}
	}

	private void drawLabel( Graphics g, Rectangle r, String text ) {
		// Offsetting by the ascent moves the baseline down so the top of the text lines up with
		// the side's top edge.
		int ascent = g.getFontMetrics().getAscent();
		g.setColor( SwingHelper.isDarkMode() ? Color.lightGray : Color.darkGray );
		g.drawString( text, r.x + 5, r.y + ascent );
	}
}
