// Stand-in for the maker's color utility com.formdev.flatlaf.util.ColorFunctions (not taken from
// a registry), with the member the designer calls.
package com.formdev.flatlaf.util;

import java.awt.Color;

public class ColorFunctions
{
	/**
	 * Mixes two colors: weight 1 gives color1, weight 0 gives color2.
	 */
	public static Color mix( Color color1, Color color2, float weight ) {
		if( weight >= 1 )
			return color1;
		if( weight <= 0 )
			return color2;
		return new Color(
			mix( color1.getRed(), color2.getRed(), weight ),
			mix( color1.getGreen(), color2.getGreen(), weight ),
			mix( color1.getBlue(), color2.getBlue(), weight ),
			mix( color1.getAlpha(), color2.getAlpha(), weight ) );
	}

	private static int mix( int value1, int value2, float weight ) {
		return Math.round( (value1 * weight) + (value2 * (1 - weight)) );
	}
}
