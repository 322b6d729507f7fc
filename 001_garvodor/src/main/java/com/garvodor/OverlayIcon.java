package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Overlays two icons.
 *
 */
public class OverlayIcon
	implements Icon, SwingConstants
{
	private final Icon base;
	private final Icon overlay;
	private final int alignment;
	private final boolean scaled;

	private Image cache;
	private double lastScale;

	/**
	 * Creates the provided overlay icon.
	 *
	 * @param base the base icon
	 * @param overlay the overlay icon
	 * @param alignment the alignment relative to base icon
	 */
	public OverlayIcon( Icon base, Icon overlay, int alignment ) {
		this( base, overlay, alignment, true );
	}

	/**
	 * Creates the provided overlay icon.
	 *
	 * @param base the base icon
	 * @param overlay the overlay icon
	 * @param alignment the alignment relative to base icon
	 * @param scaled designates whether the base icon is painted from a cached
	 *   image that is created for the current scale factor
	 */
	public OverlayIcon( Icon base, Icon overlay, int alignment, boolean scaled ) {
		this.base = base;
		this.overlay = overlay;
		this.alignment = alignment;
		this.scaled = scaled;
	}

	@Override
	public int getIconWidth() {
		// The size is that of the base icon only, so an overlay larger than the base extends past
		// these bounds.
		return base.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		return base.getIconHeight();
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		// align overlay icon relative to base icon
		int dw = base.getIconWidth() - overlay.getIconWidth();
		// These are negative when the overlay is larger than the base.
		int dh = base.getIconHeight() - overlay.getIconHeight();
		int ox = x;
		int oy = y;
		// Example with a 16x16 base and a 7x7 overlay: SOUTH_WEST gives oy = y + 9 and NORTH gives
		// ox = x + 4. NORTH_WEST stays at the top-left corner.
		if( alignment == SOUTH || alignment == SOUTH_EAST || alignment == SOUTH_WEST )
			oy += dh;
		if( alignment == EAST || alignment == NORTH_EAST || alignment == SOUTH_EAST )
			ox += dw;
		if( alignment == NORTH || alignment == SOUTH )
			ox += dw/2;
		if( alignment == EAST || alignment == WEST )
			oy += dh/2;

		if( scaled ) {
			// get scaling factor
			double scale = UIScaler.getSystemScaleFactor( (Graphics2D) g );

			// create new cache icon if needed
			if( cache == null ||
				cache.getWidth( null ) != getIconWidth() ||
				cache.getHeight( null ) != getIconHeight() ||
				lastScale != scale )
			{
				// Offsets are passed relative to the base origin, so the cache contains base and
				// overlay together.
				cache = ImageUtils.createOverlayImage( base, overlay, ox - x, oy - y, scale );
				lastScale = scale;
			}

			// paint cache icon
			if( scale == 1 )
				g.drawImage( cache, x, y, null );
			else {
				// Drawing happens on a copy, so translate and scale do not leak into g. The copy
				// is always disposed in finally.
				Graphics g2 = g.create();
				try {
					g2.translate( x, y );
					// Maps the cache back to logical size, for example 16 / 32 = 0.5 at scale 2.
					double scaleInv = base.getIconWidth() / (double) cache.getWidth( null );
					((Graphics2D)g2).scale( scaleInv, scaleInv );
					g2.drawImage( cache, 0, 0, null );
				} finally {
					g2.dispose();
				}
			}
		} else
			// paint unscaled base icon
			base.paintIcon( c, g, x, y );

		// paint overlay icon
		overlay.paintIcon( c, g, ox, oy );
	}
}
