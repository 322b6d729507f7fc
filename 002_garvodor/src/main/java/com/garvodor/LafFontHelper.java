package com.garvodor;

import java.awt.Font;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Keeps the default font of the look and feel that the design view shows ("defaultFont" of
 * its theme), as a developer default of the UI manager.
 */
class LafFontHelper
{
	private static final String DEFAULT_FONT_KEY = "defaultFont";

	private static LookAndFeel fontLaf;

	private LafFontHelper() {
	}

	/**
	 * Uses the font as default font while the look and feel is shown.
	 */
	static void setDefaultFont( LookAndFeel laf, Font font ) {
		fontLaf = laf;
		UIManager.put( DEFAULT_FONT_KEY, font );
	}

	/**
	 * Removes a default font set by {@link #setDefaultFont}.
	 */
	static void resetDefaultFont() {
		if( fontLaf == null )
			return;
		fontLaf = null;
		UIManager.put( DEFAULT_FONT_KEY, null );
	}
}
