package com.garvodor;

/**
 * Default highlight style.
 */
public class DefaultHighlight extends Highlight
{
	/**
	 * Fill and border colors are read from ColorScheme each time an instance is built.
	 */
	public DefaultHighlight() {
		super(ColorScheme.getHighlightFill(),ColorScheme.getHighlightBorder());
	}
}
