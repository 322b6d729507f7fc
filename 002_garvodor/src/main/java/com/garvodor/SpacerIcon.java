package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon that does nothing, but returns it's size via <code>getIconWidth()</code>
 * and <code>getIconHeight()</code>.
 *
 */
public class SpacerIcon
	implements Icon
{
	/** Default spacer object */
	public static final Icon DEFAULT_SPACER = new SpacerIcon();

	private final int width;
	private final int height;

	public SpacerIcon() {
		// Default size is 16 by 16 before scaling.
		this( 16, 16 );
	}

	public SpacerIcon( int width, int height ) {
		this.width = width;
		this.height = height;
	}

	@Override
	public int getIconWidth() {
		// The stored size is unscaled. Scaling is applied on every call, so a changed UI scale
		// takes effect.
		return UIScaler.scale2( width );
	}

	@Override
	public int getIconHeight() {
		return UIScaler.scale2( height );
	}

	/**
	 * Paints nothing: the icon only reserves space.
	 */
	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
	}
}
