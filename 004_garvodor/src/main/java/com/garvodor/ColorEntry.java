/*
 * A read-only property entry that carries only a foreground color. Its value reads as null,
 * setValue ignores its argument, isEditable returns false, and the background is one static color
 * shared by every instance.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.SystemColor;

public class ColorEntry
	extends PropertyBase
{
	private static final Color DEFAULT_BACKGROUND =
		new DefaultColorProperty( "Table.background", SystemColor.text );

	private final Color foreground;

	public ColorEntry( final String name, final String title, final Color c ) {
		super( name, title, null );
		foreground = c;
	}

	@Override
	public Color getBackground() {
		return DEFAULT_BACKGROUND;
	}

	@Override
	public Color getForeground() {
		return foreground;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setValue( final Object val ) {}

	@Override
	public boolean isEditable() {
		return false;
	}
}
