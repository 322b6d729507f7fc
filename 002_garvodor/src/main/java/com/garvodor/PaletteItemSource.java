package com.garvodor;

/**
 * The palette categories or items dragged in the palette manager's tree (the transfer data of its
 * palette category and palette item flavors).
 */
class PaletteItemSource
{
	private final Object[] data;

	PaletteItemSource( Object[] data ) {
		this.data = data;
	}

	Object[] getData() {
		return data;
	}
}
