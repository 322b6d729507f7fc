package com.garvodor;

import java.awt.Color;

/**
 * The color of disabled text of the current look and feel.
 */
class DisabledTextColors
{
	static final Color disabledTextColor = new ThemeColor( "Label.disabledForeground", "textInactiveText", Color.gray );

	private DisabledTextColors() {
	}
}
