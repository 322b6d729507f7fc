package com.garvodor;

import java.awt.Color;
import java.awt.Font;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Border that preserves the associated resource key
 * (if the title is localized).
 */
public class KeyedTitledBorder
	extends TitledBorder
{
	/**
	 * The key is kept unchanged alongside the title. The title text itself is passed to
	 * TitledBorder as is.
	 */
	private final String key;

	public KeyedTitledBorder( Border border, String title, int titleJustification, int titlePosition, Font font, Color color, String key ) {
		super( border, title, titleJustification, titlePosition, font, color );
		this.key = key;
	}

	/**
	 * Returns the resource key.
	 */
	public String getKey() {
		return key;
	}
}
