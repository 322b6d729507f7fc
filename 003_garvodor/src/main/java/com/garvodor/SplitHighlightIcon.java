/*
 * Wraps an icon and paints it twice with clipping, one half fully opaque and the other at 50
 * percent alpha, keeping the wrapped icon's size.
 */
package com.garvodor;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * An Icon that paints one half fully opaque and the other half semi-transparent.
 */
class SplitHighlightIcon
	implements Icon
{
	final BoundSizeEditor owner;
	final Icon icon;
	final boolean topHalf;

	SplitHighlightIcon( BoundSizeEditor owner, Icon icon, boolean topHalf ) {
		this.owner = owner;
		this.icon = icon;
		this.topHalf = topHalf;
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
		// Example: with topHalf true and a 16-pixel icon, h2 is 8, so rows 8 to 15 paint opaque
		// and rows 0 to 7 paint at half alpha.
		int h2 = getIconHeight() / 2;
		// Works on a copy of the graphics so the clip and composite changes do not leak to the
		// caller; the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();

		// draw first half
		g2.setClip( x, y + (topHalf ? h2 : 0), getIconWidth(), h2 );
		icon.paintIcon( c, g2, x, y );

		// draw second half semi-transparent
		g2.setClip( x, y + (topHalf ? 0 : h2), getIconWidth(), h2 );
		g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.5f ) );
		icon.paintIcon( c, g2, x, y );

		g2.dispose();
	}
}
