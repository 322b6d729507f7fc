/*
 * Paints a wrapped icon recolored to a single color. getInstance keeps at most one softly held
 * instance per source icon, weakly keyed, so only the most recent color per icon is reused. For
 * color-filterable icons, used directly or inside a PaddedIcon, painting swaps in a constant color
 * filter for one call. Other icons get a tinted bitmap cached per instance and rebuilt when the
 * icon size or system scale changes.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.ref.SoftReference;
import java.util.WeakHashMap;
import java.util.function.Function;

import javax.swing.Icon;

public class TintedIcon
	implements Icon
{
	private final static WeakHashMap<Icon, SoftReference<TintedIcon>> cache = new WeakHashMap<>();

	private final Icon icon;
	private final Color color;
	private BufferedImage image;
	private double scale;

	public static TintedIcon getInstance(Icon icon, Color color) {
		SoftReference<TintedIcon> ref = cache.get(icon);
		if (ref != null) {
			TintedIcon tinted = ref.get();
			// A cached entry is reused only if it has not been collected and its color is equal.
			// Otherwise a new instance replaces it, so alternating colors for one icon recreate
			// instances each time.
			if (tinted != null && tinted.color.equals(color))
				return tinted;
		}

		TintedIcon tinted = new TintedIcon(icon, color);
		cache.put(icon, new SoftReference<>(tinted));
		return tinted;
	}

	public TintedIcon(Icon icon, Color color) {
		this.icon = icon;
		this.color = color;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// special handling for color-filterable icons:
		// temporarily replace the color filter function while painting
		ColorFilterable filterable = null;
		if (icon instanceof ColorFilterable)
			filterable = (ColorFilterable)icon;
		else if (icon instanceof PaddedIcon &&
			((PaddedIcon)icon).getIcon() instanceof ColorFilterable)
		  filterable = (ColorFilterable)((PaddedIcon)icon).getIcon();
		if (filterable != null) {
			Function<Color, Color> oldFilter = filterable.getColorFilter();
			filterable.setColorFilter(col -> color);

			icon.paintIcon(c, g, x, y);

			// The previous filter is put back so the shared icon paints normally elsewhere.
			filterable.setColorFilter(oldFilter);
			return;
		}

		double scale = UIScaler.getSystemScaleFactor((Graphics2D)g);

		// create filtered image
		if (image == null ||
			image.getWidth(null) != getIconWidth() ||
			image.getHeight(null) != getIconHeight() ||
			this.scale != scale)
		{
			// The tint's own alpha is dropped, and each pixel keeps its alpha. For example, a tint
			// of 0x336699 on pixel 0x80FFFFFF yields 0x80336699, and fully transparent pixels stay
			// unchanged.
			int tint = color.getRGB() & 0xffffff;

			// replace the color of all non-transparent pixels, keeping their alpha
			image = ImageFilters.createFilteredImage(icon, scale, pixel -> {
				int alpha = (pixel >> 24) & 0xff;
				if (alpha > 0)
					pixel = tint | (pixel & 0xff000000);
				return pixel;
			});

			this.scale = scale;
		}

		// draw filtered image
		if (scale == 1) {
			g.drawImage(image, x, y, null);
		} else {
			Graphics g2 = g.create();
			try {
				g2.translate(x, y);

				// Icon width over image width, for example 16 over 32, gives 0.5, so the image is
				// drawn at the icon's logical size.
				double factor = (double)icon.getIconWidth() / (double)image.getWidth(null);
				((Graphics2D)g2).scale(factor, factor);

				g2.drawImage(image, 0, 0, null);
			} finally {
				g2.dispose();
			}
		}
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
