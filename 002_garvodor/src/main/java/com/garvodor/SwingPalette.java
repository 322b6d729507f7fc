/*
 * Singleton palette source that gives the resource path and store key of the Swing palette.
 */
package com.garvodor;

public class SwingPalette
	extends PaletteSource
{
	public static final SwingPalette INSTANCE = new SwingPalette();

	private SwingPalette() {}

	@Override
	public String getResourcePath() {
		return "com/garvodor/swing/swing.palette";
	}

	@Override
	public String getStoreKey() {
		return "default.palette";
	}
}
