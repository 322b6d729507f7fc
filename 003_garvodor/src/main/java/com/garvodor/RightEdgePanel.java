/*
 * Edge panel to the right of the component. Its preferred height follows the component's current
 * height, its width is the shared label-font height, and it paints one shadow-coloured line down
 * its right column.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * Edge panel whose preferred height follows the height of the component.
 */
class RightEdgePanel
	extends AbstractDesignPanel
{
	final DesignContext owner;

	RightEdgePanel( DesignContext owner, Component component ) {
		super( component );
		this.owner = owner;

		// The one-pixel right inset reserves the column the line is drawn in, e.g. x = 19 in a
		// 20-pixel-wide panel.
		setBorder( new EmptyBorder( 0, 0, 0, 1 ) );
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension( fontHeight, component.getHeight() );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		int width = getWidth() - 1;
		int height = getHeight() - 1;

		g.setColor( getForeground() );
		BorderPainter.drawLine( g, width, 0, width, height, BorderPainter.RIGHT );
	}
}
