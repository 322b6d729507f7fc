package com.garvodor;

import java.awt.Color;

/**
 * Conversion between RGB colors and HSB values: hue in degrees (0-360), saturation and
 * brightness in percent (0-100).
 */
class ColorHsb
{
	private ColorHsb() {
	}

	/**
	 * @return hue (0-360), saturation (0-100) and brightness (0-100)
	 */
	static float[] toHsb( Color color ) {
		float[] hsb = Color.RGBtoHSB( color.getRed(), color.getGreen(), color.getBlue(), null );
		return new float[] { hsb[0] * 360f, hsb[1] * 100f, hsb[2] * 100f };
	}

	/**
	 * @param hue 0-360
	 * @param saturation 0-100
	 * @param brightness 0-100
	 * @param alpha 0-1
	 */
	static Color fromHsb( float hue, float saturation, float brightness, float alpha ) {
		int rgb = Color.HSBtoRGB( hue / 360f, saturation / 100f, brightness / 100f );
		int a = Math.round( Math.max( 0, Math.min( 1, alpha ) ) * 255 );
		return new Color( (a << 24) | (rgb & 0xffffff), true );
	}
}
