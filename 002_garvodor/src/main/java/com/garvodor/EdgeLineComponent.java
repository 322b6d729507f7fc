/*
 * Decorator that draws a vertical line of the foreground color at its right edge. Its height
 * follows the decorated component.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * Edge line component.
 *
 */
class EdgeLineComponent
	extends ComponentDecorator
{
	EdgeLineComponent(Component component) {
		super(component);
		// The one-pixel right inset reserves the column at x = width - 1 where paintComponent
		// draws the line.
		setBorder( new EmptyBorder( 0, 0, 0, 1 ) );
	}

	// preferred height follows the actual height of the component
	@Override
	public Dimension getPreferredSize() {
		return new Dimension( decoratorWidth, component.getHeight() );
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		int x = getWidth() - 1;
		int y0 = 0;
		int y1 = getHeight() - 1;

		g.setColor( getForeground() );
		BorderPainter.drawLine( g, x, y0, x, y1, 2 );
	}
}
