package com.garvodor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Paints component text with varying fonts and colors.
 */
public class StyledTextPainter {
	/**
	 * Text ending with this suffix counts as already clipped. The suffix is never styled by
	 * highlight ranges.
	 */
	private static final String ELLIPSIS = "..."; //$NON-NLS-1$

	/**
	 * Paints the text of the given {@link FormNode}.
	 */
	public static void paintStyled(JComponent c, Graphics g, FormNode node, int x, int y,
			boolean monochrome)
	{
		paintStyledText(c, g, node.toString(), x, y, node.getHighlightRanges(), monochrome);
	}

	/**
	 * Paints the given text with varying fonts and colors.
	 *
	 * @param c The component to be used for switching font metrics (only if fonts are changing).
	 *          May be {@code null}.
	 */
	public static void paintStyledText(JComponent c, Graphics g, String text, int x, int y,
			HighlightRange[] highlights, boolean monochrome)
	{
		// enable font anti-aliasing
		SwingHelper.applyDesktopHints( g );

		// Without highlights, the whole text is drawn once in the current color and font.
		if( highlights == null || highlights.length == 0 ) {
			g.drawString( text, x, y );
			return;
		}

		// normalize ranges (sort and re-assign overlapping ranges)
		highlights = normalizeRanges( highlights );

		boolean endsWithEllipsis = text.endsWith( ELLIPSIS );
		// Highlight ranges are clamped to the text without the trailing "...". For "abcdef...",
		// length is 9 - 3 = 6.
		int length = text.length() - (endsWithEllipsis ? ELLIPSIS.length() : 0);
		Color oldColor = g.getColor();
		Font oldFont = g.getFont();
		// These metrics measure the unhighlighted gaps in the base font. The component's metrics
		// are preferred when a component is given.
		FontMetrics fmOld = (c != null) ? c.getFontMetrics( oldFont ) : g.getFontMetrics( oldFont );
		int lastEnd = 0;

		// paint text
		for( HighlightRange range : highlights ) {
			int start = range.getStart();
			int end = range.getEnd();

			// Ranges are sorted by start after normalization, so once one starts past the text,
			// all later ones do too.
			if( start >= length )
				break;
			if( end > length )
				end = length;
			if( end-start <= 0 )
				break;
			// The gap between the previous range and this one is painted in the base color and
			// font, and x advances by its width.
			if( start > lastEnd ) {
				// paint text part before this range
				g.setColor( oldColor );
				g.setFont( oldFont );

				String part = text.substring( lastEnd, start );
				g.drawString( part, x, y );

				x += fmOld.stringWidth( part );
			}
			lastEnd = end;

			// paint text part of this range

			Color bg = range.getBackground();
			// In monochrome mode, only ranges that force their foreground keep it. A null fg falls
			// back to oldColor when painting.
			Color fg = (!monochrome || range.isForceForeground()) ? range.getForeground() : null;
			int style = range.getStyle();
			float sizeDelta = range.getSizeDelta();
			int oldY = y;
			FontMetrics fm = fmOld;

			// change font
			Font newFont = deriveStyledFont( oldFont, style, sizeDelta );
			g.setFont( newFont );

			// An identity check is enough, because deriveStyledFont returns oldFont itself when
			// nothing changes. For a size change, the baseline moves to center the new font in the
			// old line height. Example: old ascent 12 and height 16, new ascent 15 and height 20,
			// so y -= 12 + 2 - 15, which moves the baseline 1 pixel down.
			if( newFont != oldFont ) {
				// get font metrics for current font
				fm = (c != null) ? c.getFontMetrics( newFont ) : g.getFontMetrics( newFont );

				// adjust Y to compensate difference in font height
				if( sizeDelta != 0 )
					y -= fmOld.getAscent() + (fm.getHeight()-fmOld.getHeight())/2 - fm.getAscent();
			}

			// get highlight text part
			String part = text.substring( start, end );
			int partWidth = fm.stringWidth( part );

			// paint background
			if( bg != null ) {
				g.setColor( bg );
				// The background covers ascent plus descent, without leading, and uses the range's
				// own font metrics.
				g.fillRect( x, y - fm.getAscent(), partWidth, fm.getAscent() + fm.getDescent() );
			}

			// paint text part
			g.setColor( (fg != null) ? fg : oldColor );
			g.drawString( part, x, y );

			// strikethrough
			if( (style & 0x10) != 0 ) {
				// Flag 0x10 draws a line at the vertical middle of the glyph box, shifted 1 pixel
				// down.
				drawDecorationLine( g,
					x, y - fm.getAscent() + 1 + (fm.getAscent() + fm.getDescent()) / 2,
					partWidth, range, monochrome );
			}
			// underline
			if( (style & 8) != 0 ) {
				// Flag 8 draws a line 1 pixel below the baseline.
				drawDecorationLine( g, x, y + 1, partWidth, range, monochrome );
			}

			x += partWidth;
			// The original baseline is restored so that the next gap and the trailing text are not
			// shifted.
			y = oldY;
		}

		// paint ellipsis
		boolean needEllipsis = !endsWithEllipsis || lastEnd != length;
		// When the last range reaches the clipped end, the trailing "..." is drawn before the
		// color and font are restored, so it keeps that range's style.
		if( !needEllipsis )
			g.drawString( text.substring( lastEnd ), x, y );

		// restore color and font
		g.setColor( oldColor );
		g.setFont( oldFont );

		// paint text part after last range
		if( needEllipsis )
			g.drawString( text.substring( lastEnd ), x, y );
	}

	/**
	 * Creates a new paint font from a given base font with various highlight styles.
	 *
	 * @param baseFont the base font
	 * @param style the highlight style flags (2 = bold, 4 = italic)
	 * @param sizeDelta the difference to the size of the base font
	 * @return A derived font with the given style and a size that is changed by {@code sizeDelta}.
	 */
	private static Font deriveStyledFont( Font baseFont, int style, float sizeDelta ) {
		// Bits 2 (bold), 4 (italic) and 1, or any size delta, produce a derived font. Bit 1 adds
		// no AWT style.
		if( (style & 7) != 0 || sizeDelta != 0 )
		{
			int awtStyle = 0;
			if( (style & 2) != 0 )
				awtStyle |= Font.BOLD;
			if( (style & 4) != 0 )
				awtStyle |= Font.ITALIC;

			// The size is a float sum. For example, 12 + 1.5f gives 13.5.
			return FontCache.deriveCached( baseFont, awtStyle, baseFont.getSize() + sizeDelta );
		}

		// The base instance itself is returned, and callers compare fonts by identity against it.
		return baseFont;
	}

	/**
	 * Draws a line like underline or strikethrough line.
	 *
	 * @param x X
	 * @param y Y
	 * @param width width of line
	 */
	private static void drawDecorationLine( Graphics g, int x, int y, int width,
			HighlightRange highlight, boolean monochrome )
	{
		Color decColor = !monochrome ? highlight.getDecorationColor() : null;
		// The previous color is saved and restored only when a decoration color is applied.
		Color oldColor = (decColor != null) ? g.getColor() : null;
		g.setColor( decColor );
		g.drawLine( x, y, x + width, y );
		if( oldColor != null )
			g.setColor( oldColor );
	}

	/**
	 * Sorts the array and re-assigns overlapping ranges.
	 *
	 * @param highlights the array of highlight ranges
	 * @return The given array, if it has at most one range; a sorted copy, if there
	 *         are no overlapping ranges; otherwise a new array with re-assigned ranges.
	 */
	public static HighlightRange[] normalizeRanges( HighlightRange[] highlights ) {
		// Arrays with zero or one element are returned as is, not copied.
		if( highlights.length <= 1 )
			return highlights;

		// make a copy of the array to avoid modification of given array
		highlights = highlights.clone();

		// sort array
		Arrays.sort( highlights, ( b1, b2 ) -> {
			// Ranges sort by ascending start. On equal starts, the longer range comes first.
			int diff = b1.getStart() - b2.getStart();
			if( diff != 0 )
				return diff;
			return b2.getLength() - b1.getLength();
		} );

		// check for overlapping ranges
		boolean overlapping = false;
		for( int i = 1; i < highlights.length; i++ ) {
			// Ranges only overlap if one ends past the next one's start. Touching ranges, where
			// end equals the next start, do not count.
			if( highlights[i-1].getEnd() > highlights[i].getStart() ) {
				overlapping = true;
				break;
			}
		}
		if( !overlapping )
			return highlights;

		// find maximum end
		int maxEnd = 0;
		for( var highlight : highlights ) {
			int end = highlight.getEnd();
			if( end > maxEnd )
				maxEnd = end;
		}

		// combine overlapping ranges
		Colors[] combinedRanges = new Colors[maxEnd];
		// Every character up to maxEnd gets the single range covering it. Where ranges overlap, it
		// gets a Colors built from the existing entry and this range. Characters covered by no
		// range stay null.
		for( var highlight : highlights ) {
			int start = highlight.getStart();
			int end = highlight.getEnd();

			for( int i = start; i < end; i++ ) {
				if( combinedRanges[i] == null )
					combinedRanges[i] = highlight;
				else
					combinedRanges[i] = new Colors( combinedRanges[i], highlight );
			}
		}

		// split the combined character array into individual ranges
		ArrayList<HighlightRange> normalizedRanges = new ArrayList<>( highlights.length + 10 );
		// Runs of equal per-character entries become one range, and null gaps are skipped.
		// Example: A over [0,4) and B over [2,6) give A [0,2), A+B [2,4) and B [4,6), when the
		// combined entries compare equal.
		for( int i = 0; i < combinedRanges.length; i++ ) {
			Colors comb = combinedRanges[i];
			if( comb == null )
				continue;

			int count = 1;
			for( int j = i + 1; j < combinedRanges.length; j++ ) {
				if( comb.equals( combinedRanges[j] ) )
					count++;
				else
					break;
			}

			normalizedRanges.add( new HighlightRange( i, count, comb ) );
			// The loop skips past the run just emitted.
			i += count - 1;
		}

		return normalizedRanges.toArray( new HighlightRange[normalizedRanges.size()] );
	}

	/**
	 * Clips text by replacing the end with "...".
	 *
	 * @param c the component to be used for measuring the text
	 * @param font the base font
	 * @param allowedWidth the allowed width of the resulting text
	 * @param highlights the highlight ranges
	 * @return the given text, if it is not too wide;
	 *         or the clipped text, if it is too wide
	 */
	public static String clipText( JComponent c, Font font, String str, int allowedWidth,
			HighlightRange[] highlights )
	{
		// normalize highlight ranges
		highlights = normalizeRanges( highlights );

		int length = str.length();
		Font currentFont = font;
		FontMetrics currentFontMetrics = c.getFontMetrics( currentFont );
		FontMetrics fmMain = currentFontMetrics;
		int ellipsisWidth = currentFontMetrics.stringWidth( ELLIPSIS );
		int currentEllipsisWidth = ellipsisWidth;

		int highlightIndex = 0;
		// This requires at least one highlight, because highlights[0] is read without a check.
		// MAX_VALUE means that no range is active.
		int highlightStart = highlights[0].getStart();
		int highlightEnd = Integer.MAX_VALUE;
		int clipPos = length;
		int clippedWidth = 0;

		for( int i = 0; i < length; i++ ) {
			// After a range ends, measuring uses the base font and ellipsis width again.
			if( i >= highlightEnd ) {
				// use standard font at end of highlight range
				highlightEnd = Integer.MAX_VALUE;
				currentFont = font;
				currentFontMetrics = fmMain;
				currentEllipsisWidth = ellipsisWidth;
			}

			if( i >= highlightStart ) {
				// update current font and font metrics
				HighlightRange style = highlights[highlightIndex++];
				// Each range's font and ellipsis width are used from its start until its end.
				currentFont = deriveStyledFont( font, style.getStyle(), style.getSizeDelta() );
				if( currentFont != font ) {
					currentFontMetrics = c.getFontMetrics( currentFont );
					currentEllipsisWidth = currentFontMetrics.stringWidth( ELLIPSIS );
				}

				highlightStart = (highlightIndex < highlights.length)
					? highlights[highlightIndex].getStart()
					: Integer.MAX_VALUE;
				highlightEnd = style.getEnd();
			}

			char ch = str.charAt( i );
			clippedWidth += currentFontMetrics.charWidth( ch );

			// remember clip position
			if( clipPos == length && clippedWidth + currentEllipsisWidth > allowedWidth )
				clipPos = i;

			// The text is clipped only when it overflows without an ellipsis. Example: width 50,
			// characters 8 wide, ellipsis 9. Six characters give 48 + 9 > 50, so clipPos is 5.
			// Seven characters give 56 > 50, so the result is 5 characters plus "...", which is 49
			// wide.
			if( clippedWidth > allowedWidth ) {
				// string is too wide -> return clipped text
				return str.substring( 0, clipPos ).concat( ELLIPSIS );
			}
		}

		// string is not too wide
		return str;
	}

	/**
	 * Paints a label.
	 *
	 * Supports clipping text with three dots "..." if it is too wide.
	 *
	 * Note: Does not support text with embedded HTML.
	 */
	public static void paintLabel( JLabel c, Graphics g, HighlightRange[] highlights,
			boolean monochrome )
	{
		// fill background
		if( c.isOpaque() ) {
			g.setColor( c.getBackground() );
			g.fillRect( 0, 0, c.getWidth(), c.getHeight() );
		}

		// Disabled labels paint their disabled icon.
		paintCompoundLabel( c, g,
			c.getText(),
			c.isEnabled() ? c.getIcon() : c.getDisabledIcon(),
			c.getVerticalAlignment(), c.getHorizontalAlignment(),
			c.getVerticalTextPosition(), c.getHorizontalTextPosition(),
			c.getIconTextGap(),
			highlights, monochrome );
	}

	/**
	 * Paints a single line of text, clipped with three dots "...", if too long for given width.
	 *
	 * @param c the component to be used for measuring the text
	 * @param x X
	 * @param y Y
	 * @param highlights the highlight ranges
	 * @param monochrome whether to paint highlight ranges in monochrome
	 */
	public static void paintText( JComponent c, Graphics g, String text, int x, int y,
			HighlightRange[] highlights, boolean monochrome )
	{
		paintCompoundLabel( c, g, text, null,
			x, y, SwingConstants.CENTER, SwingConstants.TRAILING, 4,
			highlights, monochrome );
	}

	/**
	 * Paints compound label (text and icon).
	 */
	private static void paintCompoundLabel( JComponent c, Graphics g, String compoundText,
		Icon icon, int verticalAlignment, int horizontalAlignment, int verticalTextPosition,
		int horizontalTextPosition, int iconTextGap,
		HighlightRange[] highlights, boolean monochrome )
	{
		if( icon == null && compoundText == null )
			return;

		int width = c.getWidth();
		int height = c.getHeight();
		FontMetrics fm = g.getFontMetrics();

		// HintTextField's margin is included, so that text lays out inside it.
		Insets insets = (c instanceof HintTextField)
			? ((HintTextField)c).getInsetsWithMargin()
			: c.getInsets();
		Rectangle viewR = new Rectangle( insets.left, insets.top,
			width - (insets.left + insets.right),
			height - (insets.top + insets.bottom) );
		Rectangle iconR = new Rectangle();
		Rectangle textR = new Rectangle();

		// Swing may return the text shortened with "...", measured with the plain font only.
		String text = SwingUtilities.layoutCompoundLabel( c, fm, compoundText, icon,
			verticalAlignment, horizontalAlignment,
			verticalTextPosition, horizontalTextPosition,
			viewR, iconR, textR, iconTextGap );

		// paint icon
		if( icon != null )
			icon.paintIcon( c, g, iconR.x, iconR.y );

		// paint text
		if( compoundText != null ) {
			// Swing clipped the text (a different instance is returned) and highlights change the
			// widths, so the text is clipped again with styled widths from the full text.
			if( text != compoundText && highlights != null && highlights.length > 0 ) {
				// available space for text is width minus icon width and gap
				int availableWidth = viewR.width;
				// With CENTER text position, the icon sits above or below the text and takes no
				// horizontal space.
				if( horizontalTextPosition != SwingConstants.CENTER ) {
					availableWidth -= iconR.width;
					if( icon != null )
						availableWidth -= iconTextGap;
				}

				// clip text
				text = clipText( c, g.getFont(), compoundText, availableWidth, highlights );
			}

			int textX = textR.x;
			// drawString expects a baseline, so the ascent is added to the top of the text
			// rectangle.
			int textY = textR.y + fm.getAscent();

			g.setColor( c.isEnabled() ? c.getForeground() : DisabledTextColors.disabledTextColor );
			paintStyledText( c, g, text, textX, textY, highlights, monochrome );
		}
	}

	/**
	 * Returns whether the highlights require styled paint fonts.
	 */
	public static boolean needsStyledFont( JComponent c, HighlightRange[] highlights ) {
		if( highlights == null || highlights.length == 0 )
			return false;

		Font baseFont = null;
		for( var highlight : highlights ) {
			// The base font is fetched once, on the first styled range only.
			int style = highlight.getStyle();

			// size delta requires new font instance
			if( highlight.getSizeDelta() != 0 )
				return true;

			// if base font has different style than highlight style
			// then a new font must be used
			if( (style & 7) != 0 ) {
				int awtStyle = 0;
				if( (style & 2) != 0 )
					awtStyle |= Font.BOLD;
				if( (style & 4) != 0 )
					awtStyle |= Font.ITALIC;

				if( baseFont == null )
					baseFont = c.getFont();
				// A style that matches the component font's style can reuse that font.
				if( awtStyle != baseFont.getStyle() )
					return true;
			}
		}

		return false;
	}

	/**
	 * Returns the preferred size of the component for the given node.
	 *
	 * @param c the component
	 * @param node the node to be used for computing the size
	 */
	public static Dimension getStyledPreferredSize( JComponent c, FormNode node ) {
		return getStyledTextSize( c, node.toString(), node.getHighlightRanges() );
	}

	/**
	 * Returns the size of the given text with the given highlights.
	 *
	 * @param c the component to be used for measuring the text
	 * @param text the text
	 * @param highlights the highlight ranges (can be {@code null})
	 * @return the size of the given text
	 */
	public static Dimension getStyledTextSize( JComponent c, String text, HighlightRange[] highlights ) {
		Font font = c.getFont();
		FontMetrics fm = c.getFontMetrics( font );

		if( highlights == null || highlights.length == 0 )
			return new Dimension( fm.stringWidth( text ), fm.getHeight() );

		// normalize ranges (sort and re-assign overlapping ranges)
		highlights = normalizeRanges( highlights );

		int length = text.length();
		int width = 0;
		int maxHeight = fm.getHeight();
		int lastEnd = 0;

		for( var range : highlights ) {
			int start = range.getStart();
			int end = range.getEnd();

			// Clamping and stopping follow paintStyledText, so the measured size matches what is
			// painted.
			if( start >= length )
				break;
			if( end > length )
				end = length;
			if( end-start <= 0 )
				break;
			if( start > lastEnd ) {
				// offset in text before this range
				width += fm.stringWidth( text.substring( lastEnd, start ) );
			}
			lastEnd = end;

			// measure text part

			FontMetrics oldFontMetrics = fm;
			Font newFont = deriveStyledFont( font, range.getStyle(), range.getSizeDelta() );
			if( newFont != font ) {
				fm = c.getFontMetrics( newFont );
				// The height is the tallest of the base font and every derived range font.
				maxHeight = Math.max( maxHeight, fm.getHeight() );
			}
			width += fm.stringWidth( text.substring( start, end ) );
			// Gaps and trailing text are always measured with the base font.
			fm = oldFontMetrics;
		}

		// add width of text part after last range
		if( lastEnd < text.length() )
			width += fm.stringWidth( text.substring( lastEnd ) );

		return new Dimension( width, maxHeight );
	}

	/**
	 * Returns the preferred size of the label for the given text and icon with the given highlights.
	 *
	 * Note: Does not support text with embedded HTML.
	 *
	 * @param c the label component
	 * @param highlights the highlight ranges (can be {@code null})
	 * @return the size of the given text
	 */
	public static Dimension getLabelSize( JLabel c, HighlightRange[] highlights ) {
		String text = c.getText();
		Icon icon = c.getIcon();

		// Empty text counts as no text, so no gap is added for it.
		if( text != null && text.length() == 0 )
			text = null;

		int width, height;
		if( text != null && icon == null ) {
			// only text -> just measure text
			Dimension size = getStyledTextSize( c, text, highlights );
			width = size.width;
			height = size.height;
		} else if( text == null && icon != null ) {
			// only icon -> just return icon size
			width = icon.getIconWidth();
			height = icon.getIconHeight();
		} else if( text != null && icon != null ) {
			// icon and text -> compute size for icon, gap and text

			int verticalTextPosition = c.getVerticalTextPosition();
			int horizontalTextPosition = c.getHorizontalTextPosition();
			int iconTextGap = c.getIconTextGap();

			// convert LEADING/TRAILING to LEFT/RIGHT
			if( horizontalTextPosition == SwingConstants.LEADING )
				horizontalTextPosition = c.getComponentOrientation().isLeftToRight() ? SwingConstants.LEFT : SwingConstants.RIGHT;
			else if( horizontalTextPosition == SwingConstants.TRAILING )
				horizontalTextPosition = c.getComponentOrientation().isLeftToRight() ? SwingConstants.RIGHT : SwingConstants.LEFT;

			Dimension textSize = getStyledTextSize( c, text, highlights );
			int iconWidth = icon.getIconWidth();
			int iconHeight = icon.getIconHeight();

			if( horizontalTextPosition == SwingConstants.CENTER ) {
				// icon horizontal centered over text

				width = Math.max( textSize.width, iconWidth );
				// Text above or below the icon stacks the heights plus the gap. Text centered on
				// the icon overlaps it.
				if( verticalTextPosition != SwingConstants.CENTER )
					height = textSize.height + iconTextGap + iconHeight;
				else
					height = Math.max( textSize.height, iconHeight );
			} else {
				// text horizontal left or right of icon

				width = textSize.width + iconTextGap + iconWidth;
				height = Math.max( textSize.height, iconHeight );
			}
		} else
			width = height = 0;

		// add insets
		Insets insets = c.getInsets();
		// Insets are added in every case. With neither text nor icon, the size is just the insets.
		width += insets.left + insets.right;
		height += insets.top + insets.bottom;

		return new Dimension( width, height );
	}
}
