package com.garvodor;

import java.awt.Graphics;
import java.text.MessageFormat;

/**
 * Paints a thumbnail for a list item and describes its details.
 */
abstract class ItemInfoRenderer
{
	abstract void paintThumbnail(Graphics g, int x, int y, int width, int height);

	abstract String getTypeName(String typeString);

	/**
	 * Returns a description of the item: name, dimension and size (only if greater than zero).
	 */
	String describeDetails(String name, long byteSize, int width, int height) {
		// MessageFormat groups digits by locale, so 2048 bytes reads "2,048 Byte" in an English
		// locale. A size of zero or less passes null for the size entry.
		return SwingHelper.toHtmlTableObjects(
			"Name", name,
			"Dimension", MessageFormat.format("{0} x {1}", width, height),
			"Size", byteSize > 0
				? MessageFormat.format("{0} Byte", byteSize)
				: null);
	}
}
