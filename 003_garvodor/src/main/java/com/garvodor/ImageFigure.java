/*
 * Paints the single image given at construction, unscaled, at the figure's own origin, with no
 * image observer.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Image;

/**
 * Figure drawing an image.
 */
public class ImageFigure
	extends Figure
{
	private final Image image;

	public ImageFigure( Image image ) {
		this.image = image;
	}

	@Override
	public void paint( Graphics g ) {
		g.drawImage( image, 0, 0, null );
	}
}
