/*
 * Draws a one-pixel horizontal line along the bottom of a strip whose width follows the associated
 * component and whose height is the small-font line height shared through FormPanelBase.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * Header/footer border lines on bottom.
 * 
 * @exclude
 */
class BottomBorderLine
	extends FormPanelBase
{
	final DesignContext designer;

	BottomBorderLine( DesignContext designer, Component component ) {
		super( component );
		this.designer = designer;
		// The one-pixel bottom inset keeps the last row free for the line painted there.
		setBorder( new EmptyBorder( 0, 0, 1, 0 ) );
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension( component.getWidth(), fontHeight );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		int w = getWidth() - 1;
		int h = getHeight() - 1;

		g.setColor( getForeground() );
		g.drawLine( 0, h, w, h );
	}
}
