/*
 * Draws one shadow-colored line along a component's bottom edge, with insets that add that pixel
 * to an AbstractButton's margin so the button keeps its normal spacing.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Bottom line border that accounts for button margins.
 *
 */
public class ButtonMarginBorder
	implements Border
{
	private static ButtonMarginBorder instance;
	/**
	 * Created on the first call and shared by every later caller.
	 */
	public static ButtonMarginBorder getInstance() {
		if( instance == null )
			instance = new ButtonMarginBorder();
		return instance;
	}

	protected ButtonMarginBorder() {
	}

	public boolean isBorderOpaque() {
		return false;
	}

	public Insets getBorderInsets( Component c ) {
		// One pixel at the bottom for the line; a button margin of (2,14,2,14) gives insets of
		// (2,14,3,14).
		Insets border = new Insets( 0, 0, 1, 0 );
		if( c instanceof AbstractButton ) {
			Insets b2 = ((AbstractButton)c).getMargin();
			if( b2 != null ) {
				border.top += b2.top;
				border.left += b2.left;
				border.bottom += b2.bottom;
				border.right += b2.right;
			}
		}
		return border;
	}

	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		Color col;
		// Light mode uses the look-and-feel shadow color; dark mode darkens the component's own
		// background by 30 instead.
		if( !SwingHelper.isDarkMode() )
			col = UIManager.getColor( "controlShadow" );
		else
			col = SwingHelper.darken( c.getBackground(), 30 );

		g.translate( x, y );
		g.setColor( col );
		BorderPainter.drawLine( g, 0, height - 1, width - 1, height - 1, 3 );
		g.translate( -x, -y );
	}

}
