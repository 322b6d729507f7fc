package com.garvodor;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * Image helpers for icons painted on scaled (HiDPI) screens.
 */
class ImageUtils
{
	/**
	 * Paints the base icon and the overlay icon (at ox/oy, relative to the base origin) into one
	 * image of the base icon's size multiplied by the scale.
	 */
	static Image createOverlayImage( Icon base, Icon overlay, int ox, int oy, double scale ) {
		int width = (int) Math.ceil( base.getIconWidth() * scale );
		int height = (int) Math.ceil( base.getIconHeight() * scale );
		BufferedImage image = new BufferedImage( Math.max( width, 1 ), Math.max( height, 1 ), BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = image.createGraphics();
		try {
			g.setRenderingHint( RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR );
			g.scale( scale, scale );
			base.paintIcon( null, g, 0, 0 );
			overlay.paintIcon( null, g, ox, oy );
		} finally {
			g.dispose();
		}
		return image;
	}
}
