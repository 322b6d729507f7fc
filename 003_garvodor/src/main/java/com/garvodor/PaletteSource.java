package com.garvodor;

/**
 * Describes the source where a palette is located.
 * 
 */
public abstract class PaletteSource {

	/** Cached copy of the palette in this item. */
	PaletteCategory cachedPalette;

	/**
	 * The class loader resource containing the palette for the toolkit.
	 * 
	 * @return The resource path.
	 */
	public abstract String getResourcePath();

	/**
	 * Resolved against the form file or the application locator to find the user's palette file.
	 */
	public abstract String getStoreKey();
}
