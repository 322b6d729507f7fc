package com.garvodor;

import com.intellij.util.ui.UIUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Wraps an icon that is not an ImageIcon as ImageIcon.
 * The image is recreated when Darcula, the scale or the icon size changes.
 */
class ScaledIcon
	extends ImageIcon
{
	private final Icon icon;
	private Image scaledImage;
	private boolean underDarcula;
	private float scale;

	/**
	 * No image is passed to ImageIcon; getImage supplies one.
	 */
	public ScaledIcon( Icon icon ) {
		this.icon = icon;
	}

	@Override
	public Image getImage()
	{
		boolean d = UIUtil.isUnderDarcula();
		float s = ThreadUtil.scaleValue( 1.0f );
		// The cached image is rebuilt when the Darcula state, the scale or the wrapped icon's size
		// differs from the cached values.
		if( scaledImage == null ||
			d != underDarcula ||
			s != scale ||
			scaledImage.getWidth( null ) != icon.getIconWidth() ||
			scaledImage.getHeight( null ) != icon.getIconHeight() )
		{
			scaledImage = IconLoader.toImage( icon );
			underDarcula = d;
			scale = s;
		}
		return scaledImage;
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		// Painting bypasses the cached image and delegates to the wrapped icon.
		icon.paintIcon( c, g, x, y );
	}

	@Override
	public int getIconWidth() {
		return icon.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		return icon.getIconHeight();
	}
}
