package com.garvodor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
* Image preview.
*
* @see #loadImage
* @see #setFile
* @see #paintComponent
*
*/
//---- class ImagePreview -------------------------------------------------

public class ImagePreview
	extends JComponent
{

	private ImageIcon	icon	= null;
	private File		file	= null;

	// informations of the image for the preview
	Dimension	imageSize;
	long		fileSize	= -1;

	/**
	 * null clears the image and resets both size fields.
	 */
	void setFile( File file ) {
		this.file = file;
		loadImage();
		repaint();
	}

	/**
	 * If the file is an image load the image.
	 */
	public void loadImage() {
		imageSize = null;
		fileSize = -1;

		if( this.file == null ) {
			this.icon = null;
			return;
		}

		Image image = Toolkit.getDefaultToolkit().createImage( file.getPath() );
		if( image != null ) {
			// The ImageIcon constructor waits for the Toolkit image to load, so its width and
			// height are known right after this.
			ImageIcon source = new ImageIcon( image, file.getPath() );

			// scale image to width
			if( source.getIconWidth() > getWidth() )
				this.icon = new ImageIcon( source.getImage().getScaledInstance( getWidth(), -1, Image.SCALE_DEFAULT ) );
			else
				this.icon = source;

			// remember image size and file size for labels
			imageSize = new Dimension( source.getIconWidth(), source.getIconHeight() );
			fileSize = file.length();
		}
	}

	/**
	 * Paints the image.
	 */
	@Override
	public void paintComponent( Graphics g ) {
		if( this.icon == null )
			return;

		// Centered; when the image is larger than the component, it is clamped to start at 0.
		int x = getWidth() / 2 - this.icon.getIconWidth() / 2;
		int y = getHeight() / 2 - this.icon.getIconHeight() / 2;
		if( y < 0 )
			y = 0;
		if( x < 0 )
			x = 0;

		this.icon.paintIcon( this, g, x, y );
	}

}
