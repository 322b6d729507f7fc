package com.garvodor;

/**
 * The palette of the Swing toolkit: the bundled palette resource and the name of the user's palette
 * file. {@link Gd} hands out the shared instance, which caches the parsed bundled palette.
 */
public class SwingPaletteSource
	extends PaletteSource
{
	public static final SwingPaletteSource INSTANCE = new SwingPaletteSource();

	private SwingPaletteSource() {
	}

	@Override
	public String getResourcePath() {
		return "com/garvodor/designer/resources/palette/swing.xml";
	}

	@Override
	public String getStoreKey() {
		return "swing-palette.xml";
	}
}
