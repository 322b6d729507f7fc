/*
 * Paints two icons as one, drawing the second at a fixed offset from the first so they sit side by
 * side or stacked, and reports the size of the box that holds both.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * An Icon that combines two icons.
 */
public class CompositeIcon
	implements Icon, SwingConstants
{
	private final Icon first;
	private final Icon second;
	private final int xOffset;
	private final int yOffset;

	public CompositeIcon( Icon first, Icon second ) {
		// Places the second icon just right of the first: a 16-pixel-wide first icon gives offset
		// 16, and two 16-pixel icons give width 32.
		this( first, second, first.getIconWidth(), 0 );
	}

	public CompositeIcon( Icon first, Icon second, int xOffset, int yOffset ) {
		assert xOffset >= 0;
		assert yOffset >= 0;

		this.first = first;
		this.second = second;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}

	@Override
	public int getIconWidth() {
		return Math.max( first.getIconWidth(), xOffset + second.getIconWidth() );
	}

	@Override
	public int getIconHeight() {
		return Math.max( first.getIconHeight(), yOffset + second.getIconHeight() );
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		first.paintIcon( c, g, x, y );
		second.paintIcon( c, g, x + xOffset, y + yOffset );
	}

	public static Icon combineHorizontally( Icon first, Icon second ) {
		return combine( first, second, true, 0 );
	}

	/**
	 * @param horizontal horizontal or vertical alignment
	 * @param gap gap between icons
	 */
	public static Icon combine( Icon first, Icon second, boolean horizontal, int gap )
	{
		// If either icon is null the other is returned, and null when both are null.
		if( first == null || second == null )
			return first != null ? first : second;

		// Example: horizontal with gap 4 and a 16-wide first icon gives xOffset 20.
		return new CompositeIcon( first, second,
			horizontal ? first.getIconWidth() + gap : 0, // xOffset
			horizontal ? 0 : first.getIconHeight() + gap ); // yOffset
	}
}
