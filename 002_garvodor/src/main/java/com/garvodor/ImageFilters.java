package com.garvodor;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.function.IntUnaryOperator;

import javax.swing.Icon;

/**
 * Pixel filters for images and icons: each ARGB pixel is replaced by the value of a function.
 */
public class ImageFilters
{
	private ImageFilters() {
	}

	/**
	 * Returns a new ARGB image of the same size whose pixels are the mapped pixels of the source.
	 */
	public static BufferedImage mapPixels( BufferedImage src, IntUnaryOperator mapper ) {
		int width = src.getWidth();
		int height = src.getHeight();
		BufferedImage result = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
		for( int y = 0; y < height; y++ ) {
			for( int x = 0; x < width; x++ )
				result.setRGB( x, y, mapper.applyAsInt( src.getRGB( x, y ) ) );
		}
		return result;
	}

	/**
	 * Paints the icon into an ARGB image of the icon's size times the scale and maps its pixels.
	 */
	public static BufferedImage createFilteredImage( Icon icon, double scale, IntUnaryOperator mapper ) {
		int width = Math.max( 1, (int) Math.round( icon.getIconWidth() * scale ) );
		int height = Math.max( 1, (int) Math.round( icon.getIconHeight() * scale ) );
		BufferedImage image = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = image.createGraphics();
		try {
			g.scale( scale, scale );
			icon.paintIcon( null, g, 0, 0 );
		} finally {
			g.dispose();
		}
		return mapPixels( image, mapper );
	}
}
