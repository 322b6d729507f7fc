/*
 * Edge panel below the component. Its preferred width follows the component's current width, its
 * height is the shared label-font height, and it paints one shadow-coloured line along its bottom
 * row.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * Edge panel whose preferred width follows the width of the component.
 */
class BottomEdgePanel
	extends AbstractDesignPanel
{
	final DesignContext owner;

	BottomEdgePanel( DesignContext owner, Component component ) {
		super( component );
		this.owner = owner;

		// The one-pixel bottom inset reserves the row the line is drawn on, e.g. y = 19 in a
		// 20-pixel-high panel.
		setBorder( new EmptyBorder( 0, 0, 1, 0 ) );
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension( component.getWidth(), fontHeight );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		int width = getWidth() - 1;
		int height = getHeight() - 1;

		g.setColor( getForeground() );
		BorderPainter.drawLine( g, 0, height, width, height, BorderPainter.BOTTOM );
	}
}
