package com.garvodor;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.AbstractMultiResolutionImage;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * Image of an icon in several resolutions: the given images, and further variants that are
 * painted from the icon when a resolution is asked for (HiDPI).
 */
class ImageWrapper
	extends AbstractMultiResolutionImage
{
	private final Icon icon;
	private final int baseIndex;
	private final ArrayList<Image> variants = new ArrayList<>();

	/**
	 * @param baseIndex the index of the base image among the images
	 * @param images the images, of increasing resolution
	 */
	ImageWrapper( Icon icon, int baseIndex, Image... images ) {
		this.icon = icon;
		this.baseIndex = baseIndex;
		for( Image image : images )
			variants.add( image );
	}

	@Override
	protected Image getBaseImage() {
		return variants.get( baseIndex );
	}

	@Override
	public synchronized Image getResolutionVariant( double destImageWidth, double destImageHeight ) {
		int width = (int) Math.ceil( destImageWidth );
		int height = (int) Math.ceil( destImageHeight );
		for( Image image : variants ) {
			if( image.getWidth( null ) == width && image.getHeight( null ) == height )
				return image;
		}

		BufferedImage image = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = image.createGraphics();
		try {
			g.scale( destImageWidth / icon.getIconWidth(), destImageHeight / icon.getIconHeight() );
			icon.paintIcon( null, g, 0, 0 );
		} finally {
			g.dispose();
		}
		variants.add( image );
		return image;
	}

	@Override
	public synchronized List<Image> getResolutionVariants() {
		return new ArrayList<>( variants );
	}
}
