/*
 * A rounded color box built from the primary and secondary default colors.
 */
package com.garvodor;

/**
 * Secondary highlight style.
 */
public class AltHighlight extends RoundedColorBox
{
	public AltHighlight() {
		super(UIColors.getPrimaryDefaults(), UIColors.getSecondaryDefaults());
	}
}
