package com.garvodor;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.text.Element;
import javax.swing.text.html.ImageView;

class ScaledImageView
	extends ImageView
{
	private static final String IMAGE_CACHE_KEY = "imageCache";

	public ScaledImageView( Element elem ) {
		super( elem );

		if( UIScaler.isScaled() ) {
			URL src = getImageURL();
			if( src != null ) {
				// check whether hires image of @2x image name variant is available
				float scale = UIScaler.getScaleFactor();
				// A @2x image already has twice the pixels, so the scale is halved. At scale 1.5,
				// a 200px @2x image draws 150px, the same as 100px at 1.5.
				Image img = loadImage( toRetinaUrl( src ) );
				if( img != null )
					scale /= 2;
				else
					img = loadImage( src );

				if( img != null ) {
					// scale image and store scaled image in cache, from which it will be painted
					Image sImg = scaleImage( img, scale );
					cacheImage( src, sImg );
				}
			}
		} else if( PlatformInfo.IS_MAC_OS_X ) {
			// load image and store it in cache
			URL src = getImageURL();
			if( src != null ) {
				// Passing the image through ImageIcon blocks until loading finishes, so the cached
				// image is complete.
				Image image = Toolkit.getDefaultToolkit().getImage( src );
				new ImageIcon().setImage( image );

				// cache image
				cacheImage( src, image );
			}
		}
	}

	/** converts "foo.png" to "foo@2x.png" */
	private URL toRetinaUrl( URL src ) {
		String s = src.toString();

		// find last dot
		int index = s.lastIndexOf( '.' );
		if( index < 0 )
			return src;

		try {
			return new URL( s.substring( 0, index ) + "@2x" + s.substring( index ) );
		} catch( MalformedURLException ex ) {
			return src;
		}
	}

	private Image loadImage( URL src ) {
		Image img = Toolkit.getDefaultToolkit().createImage( src );
		new ImageIcon().setImage( img );
		// The width stays -1 when loading failed, for example a missing @2x file, and null then
		// means not available.
		return (img.getWidth( null ) >= 0) ? img : null;
	}

	private Image scaleImage( Image img, float scale ) {
		// This is an exact float comparison, so only a scale of exactly 1 skips the copy.
		if( scale == 1 )
			return img;

		// convert image to BufferedImage if it is not already one
		BufferedImage tmp;
		if( img instanceof BufferedImage )
			tmp = (BufferedImage) img;
		else {
			// Drawing into ARGB keeps transparency.
			tmp = new BufferedImage( img.getWidth( null ), img.getHeight( null ), BufferedImage.TYPE_INT_ARGB );
			Graphics2D g2 = tmp.createGraphics();
			try {
				g2.drawImage( img, 0, 0, null );
			} finally {
				g2.dispose();
			}
		}

		// approx. scale image
		return IconLoader.scaleImage( tmp, scale );
	}

	private void cacheImage( URL key, Image img ) {
		// ImageView looks up images by URL in this document property. Images found there are used
		// instead of being loaded.
		Dictionary cache = (Dictionary) getDocument().getProperty( IMAGE_CACHE_KEY );
		if( cache == null ) {
			cache = new Hashtable<>();
			getDocument().putProperty( IMAGE_CACHE_KEY, cache );
		}
		cache.put( key, img );
	}
}
