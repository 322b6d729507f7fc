/*
 * Paints one separator stroke in a scroll-pane corner, placed according to the corner key given at
 * construction, in the same foreground colour as the form panels.
 */
package com.garvodor;

import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;

/**
 * Header/footer corner lines. Used to separate header/footer area from rulers.
 * 
 * @exclude
 */
class CornerLine
	extends JPanel
{
	private final String corner;

	CornerLine( String corner ) {
		this.corner = corner;
		FormPanelBase.setForegroundColor( this );
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// Reapplied on each look-and-feel change because the shadow colour comes from UIManager.
		FormPanelBase.setForegroundColor( this );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		int w = getWidth()-1;
		int h = getHeight()-1;

		g.setColor( getForeground() );

		// Keys are compared by identity, so callers must pass the ScrollPaneConstants fields
		// themselves; any other key paints nothing.
		if( corner == ScrollPaneConstants.UPPER_LEFT_CORNER )
			g.drawLine( w, h, w, h );
		else if( corner == ScrollPaneConstants.UPPER_RIGHT_CORNER )
			g.drawLine( 0, h, w, h );
		else if( corner == ScrollPaneConstants.LOWER_LEFT_CORNER )
			g.drawLine( w, 0, w, h );
	}
}
