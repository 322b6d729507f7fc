package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * A {@link Icon} that renders a single text using a specific {@link Font} and {@link Color}.
 */
public class TextIcon implements Icon, SwingConstants
{
	private final String text;
	private final Font font;
	private final Color color;

	private final int width;
	private final int height;
	private final int ascent;

	/**
	 * Creates new icon with given text, font and color.
	 *
	 * @param text  text
	 * @param font  font
	 * @param color color
	 */
	public TextIcon(final String text, final Font font, final Color color)
	{
		this.text = text;
		this.font = font;
		this.color = color;

		// Metrics are measured once, from the default toolkit rather than the Graphics used for
		// painting, so the icon size stays fixed for its lifetime.
		final FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
		width = fm.stringWidth(text);
		height = fm.getHeight();
		ascent = fm.getAscent();
	}

	public int getIconWidth()
	{
		return width;
	}

	public int getIconHeight()
	{
		return height;
	}

	public void paintIcon(final Component c, final Graphics g, final int x, final int y)
	{
		SwingHelper.applyDesktopHints(g);

		// The caller's font and color are saved and restored afterwards, so later painting with
		// the same Graphics is unaffected.
		final Font oldFont = g.getFont();
		final Color oldColor = g.getColor();

		g.setFont(font);
		g.setColor(color);

		// drawString places the baseline at the given y, so the ascent is added to put the top of
		// the text at y.
		g.drawString(text, x, y + ascent);

		g.setFont(oldFont);
		g.setColor(oldColor);
	}
}
