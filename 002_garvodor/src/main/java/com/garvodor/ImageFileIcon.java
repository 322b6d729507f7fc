/*
 * Thumbnail renderer for an image loaded from a URL or a file name. Each constructor hands the
 * image to an ImageIcon, which waits for it to load so its size is known. paintThumbnail() draws
 * it centered and shrunk to fit, reusing a cached scaled copy. getTypeName() caches a description
 * built from the name, the byte size and the pixel size.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

//---- class ImageFileIcon ------------------------------------------------

class ImageFileIcon
	extends ItemInfoRenderer
{
	final Image image;
	final long fileSize;
	private Image scaledImage;
	private float lastScale;
	private String cachedDescription;

	ImageFileIcon( URL url ) {
		image = Toolkit.getDefaultToolkit().createImage( url );
		fileSize = 0;
		// ImageIcon.setImage() blocks until loading finishes, so width and height are available in
		// paintThumbnail() and getTypeName().
		new ImageIcon().setImage( image );
	}

	ImageFileIcon( String fileName ) {
		image = Toolkit.getDefaultToolkit().createImage( fileName );
		// File.length() returns 0 for a missing file; the URL constructor always uses 0.
		fileSize = new File( fileName ).length();
		new ImageIcon().setImage( image );
	}

	@Override
	void paintThumbnail( Graphics g, int x, int y, int width, int height )
	{
		// getWidth/getHeight return -1 while the size is unknown or after a load error, which
		// leads to the red cross branch.
		if( image != null && image.getWidth( null ) >= 0 && image.getHeight( null ) >= 0 ) {
			// scale if image is larger that thumbnail size
			float scale = UIScaler.getScaleFactor();
			int imageWidth = UIScaler.scale2( image.getWidth( null ) );
			int imageHeight = UIScaler.scale2( image.getHeight( null ) );
			if( imageWidth > width || imageHeight > height ) {
				// Example: for a 32x32 thumbnail and a scaled image of 64x48 at factor 1, scale
				// becomes min(0.5, 0.667) = 0.5.
				scale *= Math.min( (float) width / imageWidth,
								   (float) height / imageHeight );
			}

			Image paintImage = image;
			if( scale != 1f ) {
				// using cached scaled image if possible with new scale
				if( lastScale != scale ) {
					lastScale = scale;
					scaledImage = IconLoader.scaleImage(
						IconLoader.toBufferedImage( new ImageIcon( image ) ), scale );
				}
				paintImage = scaledImage;
			}

			// Centers the painted image, so an image smaller than the box gets equal margins on
			// each side.
			g.drawImage( paintImage,
					x + ((width - paintImage.getWidth( null )) / 2),
					y + ((height - paintImage.getHeight( null )) / 2),
					null );
		} else {
			// error - no image - paint red cross
			new RedCrossIcon( UIScaler.unscale( width ),
							  UIScaler.unscale( height ) ).paintIcon( null, g, x, y );
		}
	}

	@Override
	String getTypeName( String fileName )
	{
		if( cachedDescription == null ) {
			cachedDescription = describeDetails( fileName, fileSize,
					image.getWidth( null ), image.getHeight( null ) );
		}
		return cachedDescription;
	}
}
