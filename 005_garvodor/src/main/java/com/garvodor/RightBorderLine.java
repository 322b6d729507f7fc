/*
 * Vertical counterpart of the bottom border line: a strip one small-font line wide and as tall as
 * the associated component, with a one-pixel line down its rightmost column, which the right inset
 * keeps free.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * Header/footer border lines on right.
 * 
 * @exclude
 */
class RightBorderLine
	extends FormPanelBase
{
	final DesignContext designer;

	RightBorderLine( DesignContext designer, Component component ) {
		super( component );
		this.designer = designer;
		setBorder( new EmptyBorder( 0, 0, 0, 1 ) );
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension( fontHeight, component.getHeight() );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		int w = getWidth() - 1;
		int h = getHeight() - 1;

		g.setColor( getForeground() );
		g.drawLine( w, 0, w, h );
	}
}
