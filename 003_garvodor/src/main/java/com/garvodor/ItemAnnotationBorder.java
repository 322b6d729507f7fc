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

/**
 * A top border for cells of a {@link javax.swing.JList}.
 * It paints two lines (at the left and right of the border) and a text in the middle,
 * optionally with an icon at the left.
 */
public class ItemAnnotationBorder
	implements Border
{
	private final CharSequence text;
	private final Icon         icon;

	private final Color background;
	private final Font  font;

	public ItemAnnotationBorder( CharSequence text, JList<?> list ) {
		this( text, null, list );
	}

	public ItemAnnotationBorder( CharSequence text, Icon icon, JList<?> list ) {
		this.text       = text;
		this.icon       = icon;
		// List background and font are captured once; later changes to the list are not picked up.
		this.background = list.getBackground();
		this.font       = list.getFont();
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		int height = (text instanceof BindingExpression)
			? DecorationPainter.getTextSize( (JComponent) c, (BindingExpression) text ).height
			: c.getFontMetrics( font ).getHeight();

		// Only a top inset, as tall as the text.
		return new Insets( height, 0, 0, 0 );
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		// The Graphics is shared with the rest of the cell painting, so font and color are
		// restored at the end.
		Font origFont = g.getFont();
		Color origColor = g.getColor();

		FontMetrics metrics = c.getFontMetrics( font );

		int stringWidth;
		if( text instanceof BindingExpression ) {
			Dimension size = DecorationPainter.getTextSize( (JComponent) c, (BindingExpression) text );
			stringWidth = size.width;
			// The height parameter is replaced by the text height, so only the top band is filled,
			// not the whole cell.
			height = size.height;
		} else {
			stringWidth = metrics.stringWidth( text.toString() );
			height = metrics.getHeight();
		}

		// fill border with list background
		g.setColor( background );
		g.fillRect( x, y, width, height );

		int lineY = y + height / 2;
		// Example: width 200 and text width 60 give lineLen 66. The left line ends at 66, the text
		// starts at 70, and the right line runs from 134 to 196.
		int lineLen = (width - stringWidth) / 2 - 4;

		int x1 = 4;

		if( icon != null ) {
			// draw short line left of icon
			g.setColor( Color.lightGray );
			g.drawLine( 4, lineY, 10, lineY );

			// draw icon
			icon.paintIcon( c, g, 14, (height - icon.getIconHeight()) / 2 );

			// The left line starts after the icon. Example: a 16 px icon drawn at x 14 gives x1 =
			// 4 + 14 + 16 - 1 = 33.
			x1 += 14 + icon.getIconWidth() - 1;
		}

		// draw left and right part of separator line
		g.setColor( Color.lightGray );
		g.drawLine( x1, lineY, lineLen, lineY );
		g.drawLine( width - lineLen, lineY, width - 4, lineY );

		int textX = lineLen + 4;
		// Centers the text line vertically in the band and converts it to a baseline.
		int textY = (height - metrics.getHeight()) / 2 + metrics.getAscent();

		// draw text
		g.setColor( Color.gray );
		g.setFont( font );
		if( text instanceof BindingExpression )
			DecorationPainter.drawText( (JComponent) c, g, (BindingExpression) text, textX, textY, false );
		else {
			LookAndFeelUtils.applyTextHints( g );
			g.drawString( text.toString(), textX, textY );
		}

		// restore state
		g.setColor( origColor );
		g.setFont( origFont );
	}
}
