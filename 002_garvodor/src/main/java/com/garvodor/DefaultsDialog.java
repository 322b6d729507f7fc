/*
 * A rounded color box drawn with the primary and secondary default colors from UIColors.
 */
package com.garvodor;

public class DefaultsDialog
	extends RoundedColorBox
{
	/**
	 * Constructs a new instance.
	 */
	public DefaultsDialog() {
		super(
			UIColors.getPrimaryDefaults(),
			UIColors.getSecondaryDefaults()
		);
	}
}
