package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * One tile of an icon strip: the base icon holds tiles of the same size side by side, and the
 * variant is the index of the tile (icon code "strip.png#2_16x16").
 */
public class VariantIcon
	implements Icon
{
	private final Icon baseIcon;
	private final int variant;
	private final int width;
	private final int height;

	/**
	 * @param width the tile width, or -1 for square tiles as high as the base icon
	 * @param height the tile height, or -1 for the height of the base icon
	 */
	public VariantIcon( Icon baseIcon, int variant, int width, int height ) {
		this.baseIcon = baseIcon;
		this.variant = variant;
		this.height = (height >= 0) ? height : baseIcon.getIconHeight();
		this.width = (width >= 0) ? width : this.height;
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		Graphics2D g2 = (Graphics2D) g.create( x, y, width, height );
		try {
			baseIcon.paintIcon( c, g2, -variant * width, 0 );
		} finally {
			g2.dispose();
		}
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public int getIconHeight() {
		return height;
	}
}
