/*
 * Shows which slots of a container are filled by painting a highlight in occupied cells, a grid
 * over all cells, and each slot's cursor text. The cell rectangles are taken from the owner once,
 * in the constructor. Each cell index goes through the owner's mapSlot before its component or
 * cursor is looked up.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

class CellSelectionFeedback
	extends Figure
{
	private final AbstractSlotHandler owner;
	private final ContainerNode container;
	private final Rectangle[] cells;

	CellSelectionFeedback( AbstractSlotHandler owner, Point offset, ContainerNode container ) {
		this.owner = owner;
		this.container = container;
		this.cells = owner.getSlotRectangles( true );
		setBounds( offset.x, offset.y, container.getWidth(), container.getHeight() );
	}

	@Override
	public void paint( Graphics g ) {
		// paint background color in occupied cells
		g.setColor( AppContext.getHighlightColor() );
		for( int i = 0; i < cells.length; i++ ) {
			// A cell is highlighted only when the slot it maps to holds a component.
			if( owner.getSlotComponent( owner.mapSlot( i ) ) != null ) {
				Rectangle r = cells[i];
				g.fillRect( r.x, r.y, r.width, r.height );
			}
		}

		// paint grid with outer bounds for each cell of container
		g.setColor( AppContext.getMarkerColor() );
		CellGridFeedback.drawGrid( g, cells );

		// paint cell cursors
		if( container.getWidth() > 50 && container.getHeight() > 50 ) {
			g.setColor( LookAndFeelUtils.isDarkLaf()
				? Color.lightGray
				: Color.darkGray );

			for( int i = 0; i < cells.length; i++ )
				drawLabel( g, cells[i], owner.getSlotCursor( owner.mapSlot( i ) ) );
		}
	}

	private void drawLabel( Graphics g, Rectangle cell, String lab ) {
		// Placing the baseline one ascent below the cell top puts the top of the text at the top
		// edge, 5 pixels in from the left.
		int asc = g.getFontMetrics().getAscent();
		g.drawString( lab, cell.x + 5, cell.y + asc );
	}
}
