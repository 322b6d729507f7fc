/*
 * Named item that carries only a background color. Its value is always null, setValue ignores its
 * argument, and it never reports itself modified.
 */
package com.garvodor;

import java.awt.Color;

public class ColorPropertyInfo
	extends AbstractNamedItem
{
	private final Color color;

	public ColorPropertyInfo( String name, String displayName, Color color ) {
		super( name, displayName, null );
		this.color = color;
	}

	@Override
	public Color getBackground() {
		return color;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setValue( Object value ) {
	}

	@Override
	public boolean isModified() {
		return false;
	}
}
