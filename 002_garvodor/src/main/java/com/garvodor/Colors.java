/*
 * Immutable text style value: each field is final and set once through the six-argument
 * constructor, to which every other constructor delegates. The constants give the styles of text
 * kinds, some of them aliases of one instance, and the two-argument constructor lays one style
 * over another. Styles compare and hash by value over all six fields, so two separately built
 * styles with the same settings are equal.
 */
package com.garvodor;

import java.awt.Color;
import java.util.Objects;

/**
 * Style of a text part: font style bits (2 bold, 4 italic, 8 underline, 0x10 strike-through),
 * font size delta, background, foreground and decoration (underline/strike-through) color.
 * A null color means "unchanged".
 */
public class Colors
{
	//---- text kinds ----

	public static final Colors PLAIN = new Colors( 0, 0, null, null, null );
	/**
	 * Style bit 2 alone, with every color left unchanged.
	 */
	public static final Colors HIGHLIGHT = new Colors( 2, 0, null, null, null );
	/**
	 * MESSAGE, INFO, HINT, DIMMED and SECONDARY are separate instances with equal settings, so
	 * they are equal through equals but not through ==.
	 */
	public static final Colors MESSAGE = new Colors( 0, 0, null, Color.gray, null );
	public static final Colors INFO = new Colors( 0, 0, null, Color.gray, null );
	public static final Colors PLACEHOLDER = new Colors( 4, 0, null, Color.gray, null );
	public static final Colors HINT = new Colors( 0, 0, null, Color.gray, null );
	/**
	 * An alias: HINT_TEXT is the same instance as HINT.
	 */
	public static final Colors HINT_TEXT = HINT;
	public static final Colors DIMMED = new Colors( 0, 0, null, Color.gray, null );
	public static final Colors INACTIVE_TEXT = DIMMED;
	public static final Colors SECONDARY = new Colors( 0, 0, null, Color.gray, null );
	public static final Colors SECONDARY_TEXT = SECONDARY;
	public static final Colors DETAIL = SECONDARY;
	public static final Colors ANNOTATION = new Colors( 0, 0, null, new Color( 0x808000 ), null );
	public static final Colors KEY_COLOR = new Colors( 0, 0, null, new Color( 0x7f0055 ), null );
	public static final Colors CALL_ARGUMENTS = new Colors( 0, 0, null, new Color( 0x0000c0 ), null );

	/**
	 * A bit set; combining two styles ORs the bits, so a bit set in either style stays set.
	 */
	private final int style;
	/**
	 * Combining adds the deltas, so 1 and 2 give 3.
	 */
	private final float sizeDelta;
	private final Color background;
	private final Color foreground;
	private final Color decorationColor;
	private final boolean forceForeground;

	/**
	 * Delegates with forceForeground false.
	 */
	public Colors( int style, float sizeDelta, Color background, Color foreground, Color decorationColor ) {
		this( style, sizeDelta, background, foreground, decorationColor, false );
	}

	/**
	 * @param forceForeground whether the foreground is kept when painting monochrome (e.g. selected)
	 */
	public Colors( int style, float sizeDelta, Color background, Color foreground, Color decorationColor,
		boolean forceForeground )
	{
		this.style = style;
		this.sizeDelta = sizeDelta;
		this.background = background;
		this.foreground = foreground;
		this.decorationColor = decorationColor;
		this.forceForeground = forceForeground;
	}

	/**
	 * Copies all six fields; the Color instances are shared.
	 */
	public Colors( Colors colors ) {
		this( colors.style, colors.sizeDelta, colors.background, colors.foreground,
			colors.decorationColor, colors.forceForeground );
	}

	/**
	 * Combines two styles: style bits and size deltas add up, the colors of the second win where
	 * they are set.
	 */
	public Colors( Colors colors, Colors colors2 ) {
		// Example: combining PLACEHOLDER with HIGHLIGHT gives style 4 | 2 = 6 and a gray
		// foreground, because HIGHLIGHT's null foreground leaves the first style's color in place.
		this( colors.style | colors2.style,
			colors.sizeDelta + colors2.sizeDelta,
			(colors2.background != null) ? colors2.background : colors.background,
			(colors2.foreground != null) ? colors2.foreground : colors.foreground,
			(colors2.decorationColor != null) ? colors2.decorationColor : colors.decorationColor,
			colors.forceForeground || colors2.forceForeground );
	}

	public int getStyle() {
		return style;
	}

	public float getSizeDelta() {
		return sizeDelta;
	}

	public Color getBackground() {
		return background;
	}

	public Color getForeground() {
		return foreground;
	}

	public Color getDecorationColor() {
		return decorationColor;
	}

	public boolean isForceForeground() {
		return forceForeground;
	}

	/**
	 * Equal styles, whatever the range they are used for.
	 */
	@Override
	public boolean equals( Object obj ) {
		if( !(obj instanceof Colors) )
			return false;
		Colors c = (Colors) obj;
		// Colors are compared with Objects.equals, so two null colors count as equal.
		return style == c.style && sizeDelta == c.sizeDelta && forceForeground == c.forceForeground &&
			Objects.equals( background, c.background ) &&
			Objects.equals( foreground, c.foreground ) &&
			Objects.equals( decorationColor, c.decorationColor );
	}

	@Override
	public int hashCode() {
		// Hashes the same six fields that equals compares.
		return Objects.hash( style, sizeDelta, background, foreground, decorationColor, forceForeground );
	}
}
