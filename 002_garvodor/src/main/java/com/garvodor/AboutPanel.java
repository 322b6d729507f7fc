/*
 * Paints one loaded about icon so that it fills the panel. The preferred size starts from the
 * icon's size and grows it, keeping the aspect ratio, until it covers the superclass's preferred
 * size. The minimum size is pinned to that size. SVG icons are painted scaled directly, and other
 * icons use a scaled image that is cached.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Panel showing the about image.
 */
class AboutPanel
	extends JPanel
{
	private final Icon aboutIcon = IconLoader.loadIcon( "com/garvodor/common/resources/about.svg;400x250" );

	private BufferedImage scaledImage;

	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	@Override
	public Dimension getPreferredSize() {
		int imageWidth = aboutIcon.getIconWidth();
		int imageHeight = aboutIcon.getIconHeight();

		Dimension size = super.getPreferredSize();
		if( size.width > imageWidth ) {
			float f = (float) size.width / imageWidth;
			imageWidth = size.width;
			// The compound assignment truncates to int: a 400x250 icon with a preferred width of
			// 600 gives f = 1.5 and a height of 375.
			imageHeight *= f;
		}
		if( size.height > imageHeight ) {
			float f = (float) size.height / imageHeight;
			imageHeight = size.height;
			imageWidth *= f;
		}

		return new Dimension( imageWidth, imageHeight );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		int width = getWidth();
		int height = getHeight();

		if( aboutIcon.getIconWidth() == width && aboutIcon.getIconHeight() == height )
			aboutIcon.paintIcon( this, g, 0, 0 );
		else {
			// Only the width sets the factor, so the painted height follows the icon's aspect
			// ratio, not the panel's height.
			float factor = width / ((float)aboutIcon.getIconWidth());
			if( IconLoader.isSvgIcon( aboutIcon ) )
				IconLoader.paintScaled( aboutIcon, g, 0, 0, factor );
			else {
				// The cached image is rebuilt only when the panel width changes, because the
				// factor depends on width alone.
				if( scaledImage == null || scaledImage.getWidth( null ) != width )
					scaledImage = IconLoader.scaleImage( IconLoader.toBufferedImage( aboutIcon ), factor );
				g.drawImage( scaledImage, 0, 0, null );
			}
		}
	}
}
