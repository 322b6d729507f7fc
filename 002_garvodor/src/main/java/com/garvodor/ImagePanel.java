package com.garvodor;

import java.awt.Graphics;
import java.awt.Image;

/**
 * A panel that shows an image as backdrop.
 */
public class ImagePanel
	extends Backdrop
{
	private final Image image;

	/**
	 * Constructs a panel that shows an image as backdrop.
	 * @param image The backdrop image of the component.
	 */
	public ImagePanel( Image image ) {
		this.image = image;
	}

	/**
	 * Renders this component onto a graphics object.
	 * @param g The Graphics context.
	 */
	@Override
	public void paint( Graphics g ) {
		// Drawn at the origin at natural size with no ImageObserver, so an image still loading is
		// not redrawn by this call.
		g.drawImage( image, 0, 0, null );
	}
}
