/*
 * Names a palette resource; loadPalette caches its parsed palette in palette.
 */
package com.garvodor;

public abstract class PaletteSource
{

	BeanSpec palette;
	public abstract String getResourcePath();
	public abstract String getName();

}
