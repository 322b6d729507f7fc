/*
 * Rounded color box preset to the UI's foreground and background colors.
 */
package com.garvodor;

public class DefaultSettingsStore
	extends RoundedColorBox
{
	public DefaultSettingsStore() {
		super(UIColors.foregroundColor(), UIColors.backgroundColor());
	}
}
