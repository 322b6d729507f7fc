/*
 * Border from MigLayout's platform dialog insets, indexes 0 to 3, handed to InsetsBorder as top,
 * left, bottom and right.
 */
package com.garvodor;

import net.miginfocom.layout.PlatformDefaults;

/**
 * A border with dialog insets.
 */
public class DialogInsetsBorder
	extends InsetsBorder
{
	public DialogInsetsBorder() {
		super(PlatformDefaults.getDialogInsets(0),
			PlatformDefaults.getDialogInsets(1),
			PlatformDefaults.getDialogInsets(2),
			PlatformDefaults.getDialogInsets(3));
	}
}
