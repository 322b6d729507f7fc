/*
 * Draws a centred title with grey lines to either side, optionally with an icon before it, using
 * the background and font taken from a JList at construction. HtmlText titles are measured and
 * painted through HtmlTextRenderer; other CharSequences use font metrics. getBorderInsets and
 * paintBorder measure the title the same way, so the strip reserved at the top matches the strip
 * painted.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.border.Border;

//---- class TitledLabelBorder --------------------------------------------

/**
 * A simple titled border that also supports {@link HtmlText} titles.
 */
public class TitledLabelBorder
	implements Border
{
	private final CharSequence text;
	private final Icon icon;
	private final Color background;
	private final Font font;

	public TitledLabelBorder( CharSequence text, JList<?> list ) {
		this( text, null, list );
	}

	public TitledLabelBorder( CharSequence text, Icon icon, JList<?> list ) {
		this.text = text;
		this.icon = icon;
		// Colour and font are copied once, so later changes to the list do not reach the border.
		this.background = list.getBackground();
		this.font = list.getFont();
	}

	@Override
	public boolean isBorderOpaque() {
		// The top strip is the only inset, and paintBorder fills it completely, which is why the
		// border reports itself opaque.
		return true;
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		int h = (text instanceof HtmlText)
				? HtmlTextRenderer.getSize( (JComponent) c, (HtmlText) text ).height
				: c.getFontMetrics( font ).getHeight();

		return new Insets( h, 0, 0, 0 );
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		// save graphics settings
		Font oldFont = g.getFont();
		Color oldColor = g.getColor();

		// get text width and height
		int tw;
		int th;
		FontMetrics fm = c.getFontMetrics( font );
		if( text instanceof HtmlText ) {
			Dimension size = HtmlTextRenderer.getSize( (JComponent) c, (HtmlText) text );
			tw = size.width;
			th = size.height;
		} else {
			tw = fm.stringWidth( text.toString() );
			th = fm.getHeight();
		}

		// clear area above line
		g.setColor( background );
		g.fillRect( x, y, width, th );

		// paint lines and text
		final int gap1 = 4;
		final int gap2 = 4;
		// Example: width 200 and text width 60 give xx = 66. The lines then run from 4 to 66 and
		// from 134 to 196, and the text starts at 70, leaving 4 pixels on each side.
		int xx = (width - tw) / 2 - gap1;
		int yy = y + th / 2;
		int lx1 = gap1;
		int rx2 = width - gap1;
		if( icon != null ) {
			int iconX = 14;
			int iconY = (th - icon.getIconHeight()) / 2;
			g.setColor( Color.lightGray );
			g.drawLine( gap1, yy, iconX - gap1, yy );
			icon.paintIcon( c, g, iconX, iconY );
			// With an icon the left line starts after it; a 16-pixel-wide icon moves lx1 from 4 to
			// 4 + 14 + 16 - 1 = 33.
			lx1 += iconX + icon.getIconWidth() - 1;
		}
		g.setColor( Color.lightGray );
		g.drawLine( lx1, yy, xx, yy );
		g.drawLine( width - xx, yy, rx2, yy );

		g.setColor( Color.gray );
		g.setFont( font );
		// Centres the font's line box within th, which for HtmlText may be taller than a single
		// text line.
		int ty = (th - fm.getHeight()) / 2 + fm.getAscent();
		if( text instanceof HtmlText )
			HtmlTextRenderer.paint( (JComponent) c, g, (HtmlText) text, xx + gap2, ty, false );
		else {
			PaintUtils.setupAntialiasing( g );
			g.drawString( text.toString(), xx + gap2, ty );
		}

		// restore graphics settings
		g.setColor( oldColor );
		g.setFont( oldFont );
	}
}
