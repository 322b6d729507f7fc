package com.garvodor;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Paint context of {@link TwoColorRectPaint} (in device space): a vertical gradient
 * from the first color (top) to the second color (bottom) that fades horizontally
 * into the third color at the right edge of the rectangle.
 */
class GradientPaintContext
	implements PaintContext
{
	private final int x, y, width, height;
	private final Color color1, color2, color3;

	GradientPaintContext( int x, int y, int width, int height,
		Color color1, Color color2, Color color3 )
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.color1 = color1;
		this.color2 = color2;
		this.color3 = color3;
	}

	@Override
	public void dispose() {
	}

	@Override
	public ColorModel getColorModel() {
		return TwoColorRectPaint.colorModel;
	}

	@Override
	public Raster getRaster( int rx, int ry, int w, int h ) {
		WritableRaster raster = getColorModel().createCompatibleWritableRaster( w, h );
		int[] pixels = new int[w];
		for( int j = 0; j < h; j++ ) {
			// vertical gradient from color1 to color2
			float t = fraction( ry + j - y, height );
			int red = mix( color1.getRed(), color2.getRed(), t );
			int green = mix( color1.getGreen(), color2.getGreen(), t );
			int blue = mix( color1.getBlue(), color2.getBlue(), t );

			// horizontal fade into color3
			for( int i = 0; i < w; i++ ) {
				float s = fraction( rx + i - x, width );
				pixels[i] = (mix( red, color3.getRed(), s ) << 16)
					| (mix( green, color3.getGreen(), s ) << 8)
					| mix( blue, color3.getBlue(), s );
			}
			raster.setDataElements( 0, j, w, 1, pixels );
		}
		return raster;
	}

	/**
	 * Position of offset within size, limited to 0..1.
	 */
	private static float fraction( int offset, int size ) {
		if( size == 0 )
			return 0;
		float f = (float) offset / size;
		return Math.max( 0, Math.min( 1, f ) );
	}

	private static int mix( int value1, int value2, float fraction ) {
		return Math.round( value1 + (value2 - value1) * fraction );
	}
}
