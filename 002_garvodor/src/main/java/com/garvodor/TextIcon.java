/*
 * Icon that draws a fixed string in a given font and color, sized from the font metrics measured
 * once in the constructor.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class TextIcon
	implements Icon, SwingConstants
{
	private final String text;
	private final Font font;
	private final Color color;

	private final int width;
	private final int height;
	private final int ascent;

	public TextIcon( String text, Font font, Color color ) {
		this.text = text;
		this.font = font;
		this.color = color;

		// Width is the string's width and height the font's line height; ascent is kept to place
		// the baseline when painting.
		FontMetrics fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics( font );
		width = fontMetrics.stringWidth( text );
		height = fontMetrics.getHeight();
		ascent = fontMetrics.getAscent();
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public int getIconHeight() {
		return height;
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		SwingHelper.applyDesktopHints( g );

		Font oldFont = g.getFont();
		Color oldColor = g.getColor();

		g.setFont( font );
		g.setColor( color );
		// drawString takes a baseline, so adding the ascent puts the top of the text at y.
		g.drawString( text, x, y + ascent );

		// Restores the font and color so the caller's Graphics keeps them.
		g.setFont( oldFont );
		g.setColor( oldColor );
	}
}
