// Stand-in for the maker's image filter com.formdev.flatlaf.util.GrayFilter (not taken from a
// registry): turns colors into gray levels for disabled icons.
package com.formdev.flatlaf.util;

import java.awt.image.RGBImageFilter;

public class GrayFilter
	extends RGBImageFilter
{
	private final float brightness;
	private final float contrast;
	private final int alpha;

	/**
	 * A filter for disabled icons, lighter on light themes and darker on dark themes.
	 */
	public static GrayFilter createDisabledIconFilter( boolean dark ) {
		return dark ? new GrayFilter( -20, -70, 100 ) : new GrayFilter( 25, -25, 100 );
	}

	/**
	 * @param brightness -100 to 100
	 * @param contrast -100 to 100
	 * @param alpha 0 to 100
	 */
	public GrayFilter( int brightness, int contrast, int alpha ) {
		this.brightness = brightness / 100f;
		this.contrast = contrast / 100f;
		this.alpha = Math.max( 0, Math.min( 100, alpha ) );
		canFilterIndexColorModel = true;
	}

	@Override
	public int filterRGB( int x, int y, int rgb ) {
		int r = (rgb >> 16) & 0xff;
		int g = (rgb >> 8) & 0xff;
		int b = rgb & 0xff;
		float gray = (0.3f * r + 0.59f * g + 0.11f * b) / 255f;

		// brightness moves the gray level towards white or black
		gray = (brightness >= 0) ? gray + (1 - gray) * brightness : gray * (1 + brightness);
		// contrast stretches or flattens around the middle
		gray = 0.5f + (gray - 0.5f) * (1 + contrast);
		int level = Math.max( 0, Math.min( 255, Math.round( gray * 255 ) ) );

		int a = ((rgb >> 24) & 0xff) * alpha / 100;
		return (a << 24) | (level << 16) | (level << 8) | level;
	}
}
