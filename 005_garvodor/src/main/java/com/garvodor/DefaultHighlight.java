package com.garvodor;

/**
 * Default highlight style.
 */
public class DefaultHighlight extends RoundedColorBox
{
	/**
	 * Fill and border colors are read from UIColors each time an instance is built.
	 */
	public DefaultHighlight() {
		super(UIColors.foregroundColor(),UIColors.backgroundColor());
	}
}
