/*
 * Defines a read-only property row that carries only a color. It paints that color as the
 * foreground on the theme's table background, reports no value, is never editable and ignores any
 * write.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * A non-editable property with a color
 */
public class ColorProperty
	extends SimpleProperty
{
	private static final Color defaultBackground = new ThemeColor( "Table.background", SystemColor.text );

	private final Color color;

	public ColorProperty( String name, String displayName, Color color ) {
		super( name, displayName, null );
		this.color = color;
	}

	@Override
	public Color getBackground() {
		return defaultBackground;
	}

	@Override
	public Color getForeground() {
		return color;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setValue( Object aValue ) {
	}

	@Override
	public boolean isEditable() {
		return false;
	}
}
