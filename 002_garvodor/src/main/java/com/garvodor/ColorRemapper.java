package com.garvodor;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible for remapping colors to a new palette.
 */
public class ColorRemapper {

	// Map of colors: from old to new
	private static Map<Color, Color> colorMap = new HashMap<>();

	static {
		colorMap.put( new Color( 0xDB5860 ), new Color( 0xC75450 ) );
		colorMap.put( new Color( 0xEDA200 ), new Color( 0xF0A732 ) );
		colorMap.put( new Color( 0x59A869 ), new Color( 0x499C54 ) );
		colorMap.put( new Color( 0x389FD6 ), new Color( 0x3592C4 ) );
		colorMap.put( new Color( 0x6E6E6E ), new Color( 0xAFB1B3 ) );
		colorMap.put( new Color( 0xFEFEFE ), new Color( 0x3C3F41 ) );
		colorMap.put( new Color( 0x313335 ), new Color( 0xDFE1E3 ) );
		colorMap.put( new Color( 0xF4AF3D ), new Color( 0xD9A343 ) );
	}

	/**
	 * Unmapped colors, including null, are returned unchanged. Color equality includes alpha, and
	 * the keys are opaque, so a translucent color with the same RGB is not remapped.
	 */
	public static Color mapColor( Color oldColor ) {
		return colorMap.getOrDefault( oldColor, oldColor );
	}
}
