/*
 * Wraps a component and draws a one-pixel bottom line in the foreground color inside the one-pixel
 * space the empty border reserves; preferred width follows the wrapped component's current width.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * A panel that draws a bottom line in foreground color.
 *
 */
class UnderlinedPanel
	extends WrapperPanel
{
	final DesignContext host;

	UnderlinedPanel( DesignContext host, Component content ) {
		super( content );
		this.host = host;

		setBorder( new EmptyBorder( 0, 0, 1, 0 ) );
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension( wrappedComponent.getWidth(), preferredHeight );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		// With height 20, the line lands on y 19, the last pixel row.
		int width = getWidth() - 1;
		int height = getHeight() - 1;

		g.setColor( getForeground() );
		GraphicsUtils.drawLine( g, 0, height, width, height, 1 );
	}
}
