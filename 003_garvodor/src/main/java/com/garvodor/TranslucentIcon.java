/*
 * Wraps an icon and paints it blended at a fixed alpha, 0.5 by default, keeping the wrapped icon's
 * size.
 */
package com.garvodor;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * An Icon decorator that paints an icon with a translucent effect.
 */
public class TranslucentIcon
	implements Icon
{
	private final Icon icon;
	private final float alpha;

	public TranslucentIcon( Icon icon ) {
		this( icon, 0.5f );
	}

	public TranslucentIcon( Icon icon, float alpha ) {
		this.icon = icon;
		this.alpha = alpha;
	}

	@Override
	public int getIconWidth() {
		return icon.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		return icon.getIconHeight();
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		// Works on a copy, so the changed composite does not leak into the caller's graphics; the
		// copy is disposed after painting.
		g = g.create();

		((Graphics2D)g).setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, alpha ) );

		icon.paintIcon( c, g, x, y );

		g.dispose();

	}
}
