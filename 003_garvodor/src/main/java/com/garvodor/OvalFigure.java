package com.garvodor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Handle painted as its icon, or as an oval if it has no icon.
 */
public class OvalFigure
	extends BasicHandle
{
	@Override
    public void paint(Graphics g) {
		int x = 0;
		int y = 0;
		int width = getWidth();
		int height = getHeight();

		// paint icon
		Icon icon = getHandleIcon();
		if (icon != null) {
			// An icon is painted at the origin and replaces the oval entirely.
			icon.paintIcon(null, g,0,0);
			return;
		}

		// paint color
		Graphics2D g2 = (Graphics2D) g;
		// The previous antialiasing hint is restored at the end, so later painting on this
		// Graphics is unaffected.
		Object aa = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(getForeground());
		// Width-1 and height-1 keep the outline inside the figure's bounds.
		g.fillOval(x,y,width-1,height-1);
		g.setColor(getBackground());
		g.drawOval(x,y,width-1,height-1);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
	}

}
