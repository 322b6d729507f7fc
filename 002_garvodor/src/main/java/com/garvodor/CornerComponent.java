package com.garvodor;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A component used to show the scroll pane corners. Fills its area and draws a line on the
 * sides facing the scroll pane's view.
 */
class CornerComponent
	extends JComponent
{
	private final String cornerName;

	public CornerComponent( String cornerName ) {
		this.cornerName = cornerName;
	}

	@Override
	protected void paintComponent(Graphics g) {
		int width = getWidth();
		int height = getHeight();
		// The last pixel column and row inside the component.
		int rightOffset = width - 1;
		int bottomOffset = height - 1;

		g.setColor( CornerScrollPane.getDefaultFactory().getBackgroundColor() );
		g.fillRect( 0, 0, width, height );

		g.setColor( CornerScrollPane.getDefaultFactory().getLineColor() );

		// cornerName is compared by identity, so it must be the same String instance as these
		// literals; an equal but distinct string draws no lines.
		if( cornerName == "UPPER_LEFT_CORNER" || cornerName == "UPPER_RIGHT_CORNER" )
			g.drawLine( 0, bottomOffset, rightOffset, bottomOffset );

		if( cornerName == "LOWER_LEFT_CORNER" || cornerName == "LOWER_RIGHT_CORNER" )
			g.drawLine( 0, 0, rightOffset, 0 );

		if( cornerName == "UPPER_LEFT_CORNER" || cornerName == "LOWER_LEFT_CORNER" )
			g.drawLine( rightOffset, 0, rightOffset, bottomOffset );

		if( cornerName == "UPPER_RIGHT_CORNER" || cornerName == "LOWER_RIGHT_CORNER" )
			g.drawLine( 0, 0, 0, bottomOffset );
	}
}
