/*
 * Draws the cell outlines of a selection over its parent container, fills the first and second
 * cells when the owner has a first or second sub-selection, and labels both cells by orientation.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

class SelectionOverlay
	extends Backdrop
{
	final SelectionModel owner;
	private final Container parent;
	private final Rectangle[] cellRects;

	SelectionOverlay( SelectionModel owner, Point containerLocation, Container parent )
	{
		this.owner = owner;
		this.parent = parent;

		// Cell bounds are read once here, so later changes in the owner do not show until a new
		// overlay is made.
		cellRects = owner.getCellBounds(true);

		setBounds( containerLocation.x, containerLocation.y, parent.getWidth(), parent.getHeight() );
	}

	@Override
	public void paint( final Graphics g )
	{
		final Rectangle[] nextRects = cellRects;

		// fill sub-selection cells
		g.setColor( UIColors.getSubSelectionColor() );
		if ( owner.firstSubSelection != null ) {
			// Indexes 0 and 1 are the two sub-selection cells; these reads need at least two
			// rectangles.
			Rectangle insets = nextRects[0];
			g.fillRect( insets.x, insets.y, insets.width, insets.height );
		}
		if ( owner.secondSubSelection != null ) {
			Rectangle insets = nextRects[1];
			g.fillRect( insets.x, insets.y, insets.width, insets.height );
		}

		// paint cell bounds
		g.setColor( UIColors.getCellBoundsColor() );
		for( Rectangle nextRect : nextRects ) {
			PaintUtils.drawRectangle( g, nextRect.x, nextRect.y, nextRect.width, nextRect.height );
		}

		// draw sub-selection labels
		if ( parent.getWidth() > 50 && parent.getHeight() > 50 ) {
			boolean horizontal = owner.isHorizontal();
			drawLabel( g, nextRects[0], horizontal ? "Left" : "Top" );
			drawLabel( g, nextRects[1], horizontal ? "Right" : "Bottom" );
		}
	}

	private void drawLabel( Graphics g, Rectangle r, String text ) {
		int ascent = g.getFontMetrics().getAscent();

		g.setColor( SwingHelper.isDarkMode() ? Color.lightGray : Color.darkGray );
		// The baseline sits one ascent below the cell's top, so the text starts at its top edge, 5
		// pixels in.
		g.drawString( text, r.x+5, r.y+ascent );
	}
}
