package com.garvodor;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.text.Element;
import javax.swing.text.html.ImageView;

/**
 * Loads high resolution images for @2x suffix when running on high resolution display.
 * Loads normal resolution images and enlarges them when running on high resolution display.
 */
class HiDpiImageView
	extends ImageView
{
	/**
	 * ImageView looks up images in this document property before loading them itself.
	 */
	private static final String IMAGE_CACHE_KEY = "imageCache";

	public HiDpiImageView( Element e ) {
		super( e );

		if( UIScaler.isScaled() ) {
			URL url = getImageURL();
			if( url != null ) {
				float scaleFactor = UIScaler.getScaleFactor();
				// An @2x image is already twice the size, so the factor is halved. For example,
				// 1.5 becomes 0.75.
				Image image = loadImage( toRetinaUrl( url ) );
				if( image != null )
					// @2x image found
					scaleFactor /= 2;
				else
					image = loadImage( url );

				// Scaling copies the image into a BufferedImage, which keeps only one frame, so
				// animated GIFs stay unscaled.
				if( isAnimatedGif( url ) )
					scaleFactor = 1;

				// put scaled image into cache of document
				if( image != null ) {
					Image newImage = scaleImage( image, scaleFactor );
					cacheImage( url, newImage );
				}
			}
		} else if( PlatformInfo.IS_MAC_OS_X ) {
			URL url = getImageURL();
			if( url != null ) {
				Image image = Toolkit.getDefaultToolkit().getImage( url );
				// Setting the image on an ImageIcon waits until it is fully loaded.
				new ImageIcon().setImage( image );

				cacheImage( url, image );
			}
		}
	}

	/**
	 * Converts "url.png" to "url@2x.png".
	 */
	private URL toRetinaUrl( URL url ) {
		String s = url.toString();
		int lastDot = s.lastIndexOf( '.' );
		try {
			return new URL( s.substring( 0, lastDot ) + "@2x" + s.substring( lastDot ) );
		} catch( MalformedURLException ex ) {
			return url;
		}
	}

	/**
	 * Loads image from URL and wait until loaded.
	 */
	private Image loadImage( URL url ) {
		Image image = Toolkit.getDefaultToolkit().createImage( url );
		new ImageIcon().setImage( image );
		// A negative width means the image failed to load.
		return (image.getWidth( null ) >= 0) ? image : null;
	}

	private Image scaleImage( Image image, float scaleFactor ) {
		// A factor of exactly 1 returns the original image without copying it.
		if( scaleFactor == 1 )
			return image;

		BufferedImage bi;
		if( image instanceof BufferedImage )
			bi = (BufferedImage) image;
		else {
			// image needs to be a BufferedImage
			bi = new BufferedImage( image.getWidth( null ), image.getHeight( null ), BufferedImage.TYPE_INT_ARGB );
			Graphics2D g2 = bi.createGraphics();
			try {
				g2.drawImage( image, 0, 0, null );
			} finally {
				g2.dispose();
			}
		}

		return IconLoader.scaleImage( bi, scaleFactor );
	}

	/**
	 * Cache image in page document.
	 */
	private void cacheImage( URL url, Image image ) {
		@SuppressWarnings("unchecked")
		Dictionary<Object, Object> cache = (Dictionary<Object, Object>)
			getDocument().getProperty( IMAGE_CACHE_KEY );
		if( cache == null ) {
			cache = new Hashtable<>();
			getDocument().putProperty( IMAGE_CACHE_KEY, cache );
		}

		cache.put( url, image );
	}

	/**
	 * Returns whether image is an animated GIF file.
	 * Animated GIF files are not scaled.
	 */
	private boolean isAnimatedGif( URL url ) {
		// Only URLs whose file ends in lowercase ".gif" are scanned.
		if( !url.getFile().endsWith( ".gif" ) )
			return false;

		try( InputStream img = url.openStream() ) {
			// scan for Graphics Control Extensions (0x00 0x21 0xF9)
			int graphicsExtensionCount = 0;
			int b;
			do {
				if( (b = img.read()) < 0 )
					return false;
			} while( b != 0 || img.read() != '!' || img.read() != 0xf9 || ++graphicsExtensionCount <= 1 );

			return true; // more than one -> animated gif
		} catch( Exception ex ) {
			return false;
		}
	}
}
