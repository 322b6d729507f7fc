package com.garvodor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.TreeSet;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Paints texts with styled runs ({@link Decoration}s): the renderers of lists, tables, trees and
 * combo boxes use it for values that are {@link DecorationsProvider}s.
 */
public class DecorationPainter
{
	private DecorationPainter() {
	}

	/**
	 * Paints a label (background, icon and text) with the styled runs of its text. While
	 * selected, the runs keep their fonts but use the label's foreground.
	 */
	public static void paint( JComponent c, Graphics g, Decoration[] decorations, boolean selected ) {
		if( c.isOpaque() ) {
			g.setColor( c.getBackground() );
			g.fillRect( 0, 0, c.getWidth(), c.getHeight() );
		}

		Insets insets = c.getInsets();
		int x = insets.left;
		String text = null;
		if( c instanceof JLabel ) {
			JLabel label = (JLabel) c;
			Icon icon = label.getIcon();
			if( icon != null ) {
				icon.paintIcon( c, g, x, (c.getHeight() - icon.getIconHeight()) / 2 );
				x += icon.getIconWidth() + label.getIconTextGap();
			}
			text = label.getText();
		}
		if( text == null || text.isEmpty() )
			return;

		FontMetrics fm = c.getFontMetrics( c.getFont() );
		int y = insets.top + (c.getHeight() - insets.top - insets.bottom - fm.getHeight()) / 2 + fm.getAscent();
		drawRuns( c, g, text, decorations, x, y, selected );
	}

	/**
	 * The size of the text in the component's font, with its styled runs.
	 */
	public static Dimension getTextSize( JComponent c, BindingExpression text ) {
		return textSize( c, text.toString(), text.getDecorations() );
	}

	private static Dimension textSize( JComponent c, String s, Decoration[] decorations ) {
		int width = 0;
		int height = c.getFontMetrics( c.getFont() ).getHeight();
		int start = 0;
		for( int end : boundaries( s, decorations ) ) {
			FontMetrics fm = c.getFontMetrics( fontAt( c.getFont(), decorations, start ) );
			width += fm.stringWidth( s.substring( start, end ) );
			height = Math.max( height, fm.getHeight() );
			start = end;
		}
		return new Dimension( width, height );
	}

	/**
	 * Whether the size of the component can be computed from its styled runs: a label with text.
	 */
	public static boolean isSizeComputable( JComponent c, Decoration[] decorations ) {
		if( !(c instanceof JLabel) )
			return false;
		String text = ((JLabel) c).getText();
		return text != null && !text.isEmpty();
	}

	/**
	 * The size of a label (insets, icon and text) whose text is painted with the styled runs.
	 */
	public static Dimension computeSize( JComponent c, Decoration[] decorations ) {
		JLabel label = (JLabel) c;
		Dimension size = textSize( c, label.getText(), decorations );
		Icon icon = label.getIcon();
		if( icon != null ) {
			size.width += icon.getIconWidth() + label.getIconTextGap();
			size.height = Math.max( size.height, icon.getIconHeight() );
		}
		Insets insets = c.getInsets();
		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom;
		return size;
	}

	/**
	 * Draws the text with its styled runs; y is the baseline.
	 */
	public static void drawText( JComponent c, Graphics g, BindingExpression text, int x, int y, boolean selected ) {
		drawRuns( c, g, text.toString(), text.getDecorations(), x, y, selected );
	}

	/**
	 * Draws the text with its styled runs; x, y is the top left corner of the text.
	 */
	public static void drawStyledString( JComponent c, Graphics g, String text, int x, int y,
		Decoration[] decorations, boolean selected )
	{
		drawRuns( c, g, text, decorations, x, y + c.getFontMetrics( c.getFont() ).getAscent(), selected );
	}

	//---- private ------------------------------------------------------------

	private static void drawRuns( JComponent c, Graphics g, String text, Decoration[] decorations,
		int x, int y, boolean selected )
	{
		int start = 0;
		for( int end : boundaries( text, decorations ) ) {
			String part = text.substring( start, end );
			TextStyle style = styleAt( decorations, start );
			Font font = fontAt( c.getFont(), decorations, start );
			FontMetrics fm = c.getFontMetrics( font );
			int width = fm.stringWidth( part );

			if( style != null && style.getBackground() != null && !selected ) {
				g.setColor( style.getBackground() );
				g.fillRect( x, y - fm.getAscent(), width, fm.getHeight() );
			}

			Color foreground = (style != null && style.getForeground() != null && !selected)
				? style.getForeground()
				: c.getForeground();
			g.setColor( foreground );
			g.setFont( font );
			g.drawString( part, x, y );

			if( style != null && style.isUnderlined() ) {
				if( style.getUnderlineColor() != null && !selected )
					g.setColor( style.getUnderlineColor() );
				g.drawLine( x, y + 1, x + width - 1, y + 1 );
			}
			if( style != null && style.isStrikethrough() ) {
				g.setColor( foreground );
				int sy = y - fm.getAscent() / 3;
				g.drawLine( x, sy, x + width - 1, sy );
			}

			x += width;
			start = end;
		}
	}

	/**
	 * The ends of the text's runs: each position where a decoration starts or ends, and the end
	 * of the text.
	 */
	private static int[] boundaries( String text, Decoration[] decorations ) {
		TreeSet<Integer> set = new TreeSet<>();
		set.add( text.length() );
		if( decorations != null ) {
			for( Decoration d : decorations ) {
				if( d.start > 0 && d.start < text.length() )
					set.add( d.start );
				int end = d.start + d.length;
				if( end > 0 && end < text.length() )
					set.add( end );
			}
		}
		int[] result = new int[set.size()];
		int i = 0;
		for( int b : set )
			result[i++] = b;
		return result;
	}

	private static TextStyle styleAt( Decoration[] decorations, int index ) {
		if( decorations != null ) {
			for( Decoration d : decorations ) {
				if( index >= d.start && index < d.start + d.length )
					return d.style;
			}
		}
		return null;
	}

	private static Font fontAt( Font font, Decoration[] decorations, int index ) {
		TextStyle style = styleAt( decorations, index );
		if( style == null )
			return font;

		int fontStyle = style.isReset() ? Font.PLAIN : font.getStyle();
		if( style.isBold() )
			fontStyle |= Font.BOLD;
		if( style.isItalic() )
			fontStyle |= Font.ITALIC;
		return font.deriveFont( fontStyle, font.getSize2D() + style.getSizeDelta() );
	}
}
