/*
 * Titled border in the text field font and group title color that, unlike its empty base border,
 * paints all four inset strips with the group background before drawing the title.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
class TitledSectionBorder
	extends TitledBorder
{
	TitledSectionBorder(final String title) {
		super(BorderFactory.createEmptyBorder(), title, TitledBorder.LEADING, TitledBorder.TOP,
				UIManager.getFont("TextField.font"), UIColors.GROUP_TITLE_COLOR);
	}

	@Override
	public boolean isBorderOpaque() {
		// True because every inset pixel is filled below.
		return true;
	}

	@Override
	public void paintBorder(final Component c, final Graphics g, final int x, final int y,
			final int width, final int height)
	{
		Insets insets = getBorderInsets(c);

		g.setColor(UIColors.GROUP_BACKGROUND_COLOR);

		g.fillRect(x, y, width, insets.top);

		g.fillRect(x, y + height - insets.bottom, width, insets.bottom);

		g.fillRect(x, y + insets.top, insets.left,
				height - insets.top - insets.bottom);

		g.fillRect(x + width - insets.right, y + insets.top, insets.right,
				height - insets.top - insets.bottom);

		// The title is drawn last so it sits on top of the filled background.
		super.paintBorder(c, g, x, y, width, height);
	}
}
