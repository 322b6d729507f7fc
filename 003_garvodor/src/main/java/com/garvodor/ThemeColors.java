package com.garvodor;

import java.awt.Color;

/**
 * The background colors of the layout editor's bars and selections (light theme); the
 * GroupLayout tracker replaces them with colors that switch with the dark mode.
 */
class ThemeColors
{
	static Color toolbarBackground = new Color( 238, 238, 238 );
	static Color panelBackground = new Color( 242, 242, 242 );
	static Color hoverBackground = new Color( 224, 224, 224 );
	static Color pressedBackground = new Color( 208, 208, 208 );
	static Color selectionBackground = new Color( 184, 207, 229 );
}
