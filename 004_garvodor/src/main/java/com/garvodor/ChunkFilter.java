/*
 * Declares a contract for transforming byte arrays within minimum dimensions.
 */
package com.garvodor;

public interface ChunkFilter {
	void notifyChange(boolean safety, FormNode2 view);

	int getMinWidth();
	int getMinHeight();
	byte[] transform(byte[] bytes, int endian, int width) throws NamedTextItem;
}
