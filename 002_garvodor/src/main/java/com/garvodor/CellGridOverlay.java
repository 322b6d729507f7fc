package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

//---- class CellGridOverlay ----------------------------------------------------

/**
 * Paints an overlay above the cell grid that shows grid cells,
 * grid lines, and cell text (if there is enough free space).
 * Grid lines are painted by {@link GridRenderer}.
 *
 * @see GridRenderer
 */
class CellGridOverlay
		extends Backdrop
{
	private final FormContainer2 target;

	final GridModel model;

	private final Rectangle[] cellBounds;

	CellGridOverlay( GridModel model, Point targetLocation, FormContainer2 target ) {
		this.model = model;
		this.target = target;

		// Cell bounds are fetched once here and reused by every paint; the index of each rectangle
		// is the cell index passed to model.getCell.
		cellBounds = model.getCellBounds( true );

		// The overlay takes the target's size at construction time and is placed at the given
		// location.
		setBounds( targetLocation.x, targetLocation.y, target.getWidth(), target.getHeight() );
	}

	@Override
	public void paint( Graphics g ) {
		// paint background (cell color) for cells that contain components
		g.setColor( UIColors.getCellBackground() );
		// Only cells that hold a component get the background fill. Empty cells still get grid
		// lines and text.
		for( int cellIndex = 0; cellIndex < cellBounds.length; cellIndex++ ) {
			if( model.getComponent( model.getCell( cellIndex ) ) != null ) {
				Rectangle bounds = cellBounds[cellIndex];
				g.fillRect( bounds.x, bounds.y, bounds.width, bounds.height );
			}
		}

		// paint grid lines
		g.setColor( UIColors.getGridLineColor() );
		GridRenderer.paintGridLines( g, cellBounds );

		// check whether there is enough free space for cell texts
		if( target.getWidth() > 50 && target.getHeight() > 50 ) {
			// set font color
			g.setColor( SwingHelper.isDarkMode() ? Color.lightGray : Color.darkGray );

			// paint cell texts (names)
			for( int cellIndex = 0; cellIndex < cellBounds.length; cellIndex++ ) {
				drawCellText( g, cellBounds[cellIndex], model.getCellText( model.getCell( cellIndex ) ) );
			}
		}
	}

	private void drawCellText( Graphics g, Rectangle bounds, String text ) {
		// Using the ascent as the baseline offset puts the top of the text at the cell's top edge.
		// The text is inset 5 pixels from the left.
		int textY = g.getFontMetrics().getAscent();

		g.drawString( text, bounds.x + 5, bounds.y + textY );
	}
}
