/*
 * Paints the short border piece that joins two edge panels at a corner, using the same shadow
 * colour as the edge panels, reapplied when the look and feel changes.
 */
package com.garvodor;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Corner panels between top/left/right/bottom edge panels.
 */
class CornerPanel
	extends JPanel
{
	private final String corner;

	CornerPanel( String corner ) {
		this.corner = corner;
		AbstractDesignPanel.applyShadowForeground( this );
	}

	@Override
	public void updateUI() {
		super.updateUI();
		AbstractDesignPanel.applyShadowForeground( this );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		int width = getWidth() - 1;
		int height = getHeight() - 1;

		g.setColor( getForeground() );
		// The corner key picks the line: upper left draws only the bottom-right pixel, upper right
		// the bottom row, lower left the right column; any other key paints background only.
		if( corner == "UPPER_LEFT_CORNER" )
			BorderPainter.drawLine( g, width, height, width, height, BorderPainter.BOTTOM );
		else if( corner == "UPPER_RIGHT_CORNER" )
			BorderPainter.drawLine( g, 0, height, width, height, BorderPainter.BOTTOM );
		else if( corner == "LOWER_LEFT_CORNER" )
			BorderPainter.drawLine( g, width, 0, width, height, BorderPainter.RIGHT );
	}
}
