/*
 * Border from MigLayout's platform panel insets, indexes 0 to 3, handed to InsetsBorder as top,
 * left, bottom and right.
 */
package com.garvodor;

import net.miginfocom.layout.PlatformDefaults;

/**
 * A border with panel insets.
 */
public class PanelInsetsBorder
	extends InsetsBorder
{
	public PanelInsetsBorder() {
		super(PlatformDefaults.getPanelInsets(0),
			PlatformDefaults.getPanelInsets(1),
			PlatformDefaults.getPanelInsets(2),
			PlatformDefaults.getPanelInsets(3));
	}
}
