package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Icon with overlaid icon aligned to specific location.
 */
public class AlignedOverlayIcon
	implements Icon, SwingConstants
{
	private final Icon baseIcon;
	private final Icon overlayIcon;
	private final int alignment;
	private final boolean cacheOverlay;

	/**
	 * Built lazily and rebuilt only when its size differs from the base icon's; it is not rebuilt
	 * when icon contents change.
	 */
	private Image cachedImage;

	/**
	 * Creates an icon with overlaid icon aligned to specific location.
	 *
	 * @param	baseIcon		icon to paint
	 * @param	overlayIcon		icon to overlay
	 * @param	alignment		alignment of the icon to overlay
	 *	<ul>
	 *	<li><code>{@link SwingConstants#NORTH}</code>
	 *	<li><code>{@link SwingConstants#NORTH_EAST}</code>
	 *	<li><code>{@link SwingConstants#EAST}</code>
	 *	<li><code>{@link SwingConstants#SOUTH_EAST}</code>
	 *	<li><code>{@link SwingConstants#SOUTH}</code>
	 *	<li><code>{@link SwingConstants#SOUTH_WEST}</code>
	 *	<li><code>{@link SwingConstants#WEST}</code>
	 *	<li><code>{@link SwingConstants#NORTH_WEST}</code>
	 *	</ul>
	 */
	public AlignedOverlayIcon(Icon baseIcon, Icon overlayIcon, int alignment) {
		this(baseIcon, overlayIcon, alignment, true);
	}

	/**
	 * Creates an icon with overlaid icon aligned to specific location.
	 *
	 * @param	baseIcon		icon to paint
	 * @param	overlayIcon		icon to overlay
	 * @param	alignment		alignment of the icon to overlay
	 *	<ul>
	 *	<li><code>{@link SwingConstants#NORTH}</code>
	 *	<li><code>{@link SwingConstants#NORTH_EAST}</code>
	 *	<li><code>{@link SwingConstants#EAST}</code>
	 *	<li><code>{@link SwingConstants#SOUTH_EAST}</code>
	 *	<li><code>{@link SwingConstants#SOUTH}</code>
	 *	<li><code>{@link SwingConstants#SOUTH_WEST}</code>
	 *	<li><code>{@link SwingConstants#WEST}</code>
	 *	<li><code>{@link SwingConstants#NORTH_WEST}</code>
	 *	</ul>
	 * @param	cacheOverlay	whether to paint the base icon from a cached image
	 */
	public AlignedOverlayIcon(Icon baseIcon, Icon overlayIcon, int alignment, boolean cacheOverlay) {
		this.baseIcon = baseIcon;
		this.overlayIcon = overlayIcon;
		this.alignment = alignment;
		this.cacheOverlay = cacheOverlay;
	}

	@Override
	public int getIconWidth() {
		return baseIcon.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		return baseIcon.getIconHeight();
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Offsets are negative when the overlay is larger than the base icon.
		int xOffset = baseIcon.getIconWidth() - overlayIcon.getIconWidth();
		int yOffset = baseIcon.getIconHeight() - overlayIcon.getIconHeight();
		int covrX = x;
		int covrY = y;

		// South and east alignments add the full offset; NORTH/SOUTH center horizontally and
		// EAST/WEST center vertically. NORTH_WEST or unknown values stay top-left. For example, a
		// 16x16 base with an 8x8 overlay: SOUTH_EAST gives (8,8), NORTH gives (4,0).
		if (alignment == SOUTH || alignment == SOUTH_EAST || alignment == SOUTH_WEST)
			covrY += yOffset;
		if (alignment == EAST || alignment == NORTH_EAST || alignment == SOUTH_EAST)
			covrX += xOffset;

		if (alignment == NORTH || alignment == SOUTH)
			covrX += xOffset / 2;
		if (alignment == EAST || alignment == WEST)
			covrY += yOffset / 2;

		if (cacheOverlay) {
			// create new combined icon
			if (cachedImage == null || cachedImage.getWidth(null) != getIconWidth() || cachedImage.getHeight(null) != getIconHeight())
				cachedImage = ImageEffects.overlayIcons(baseIcon, overlayIcon, covrX - x, covrY - y);

			g.drawImage(cachedImage, x, y, null);
		} else
			baseIcon.paintIcon(c, g, x, y);

		// The overlay is painted after either branch.
		overlayIcon.paintIcon(c, g, covrX, covrY);
	}
}
