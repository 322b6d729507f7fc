package com.garvodor;

import java.util.function.IntUnaryOperator;

/**
 * Translucent pixel color replacer.
 */
final class ColorReplacer
	implements IntUnaryOperator
{
	final int replacementRgb;

	/**
	 * @param replacementRgb the replacement rgb color to replace translucent pixels with
	 */
	ColorReplacer( int replacementRgb ) {
		this.replacementRgb = replacementRgb;
	}

	@Override
	public int applyAsInt( int rgb ) {
		int a = (rgb >> 24) & 0xff;
		// Only partially transparent pixels (alpha 1 to 254) are replaced; 0x80FF0000 becomes
		// replacementRgb, while opaque and fully clear pixels stay.
		if( a > 0x00 && a < 0xff )
			return replacementRgb;
		return rgb;
	}
}
