/*
 * Draws a 16-unit chevron icon that follows the UI scale factor, painted as two stroked lines in
 * the tab button UI's icon color. The single shared instance is installed by the tab button UI,
 * and paintIcon casts its component to PageTabButton, so it can only be painted on such buttons.
 * When the button reports itself active, the chevron is turned a quarter turn about the icon
 * center.
 */
package com.garvodor;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

import javax.swing.Icon;

/**
 * An arrow for the "expand group" button.
 *
 */
class ArrowIcon implements Icon {
    private ArrowIcon() {}

    static final ArrowIcon INSTANCE = new ArrowIcon();

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        final int size = getIconWidth();
        // At scale 1: size=16, s=7, size2=3, xd=(16-3)>>1=6, yd=(16-7)>>1=4, so the path runs
        // (6,4) to (9,7) to (6,10), a chevron pointing right and centred in the 16x16 box.
        int s = UIScaler.scale(7);
        int size2 = s >> 1;
        int xd = (size - size2) >> 1;
        int yd = (size - s) >> 1;

        GeneralPath arrow = new GeneralPath();
        arrow.moveTo(xd, yd);
        arrow.lineTo(xd+size2, yd+size2);
        arrow.lineTo(xd, yd+(size2<<1));

        try {
            g2.translate(x, y);
            // The rotation pivots on the icon center, so the right-pointing chevron points down
            // while the group is active.
            if (((PageTabButton) c).isActive())
                g2.rotate(Math.toRadians(90), size>>1, size>>1);
            g2.setColor(((TabButtonUI) ((PageTabButton)c).getUI()).iconColor);
            // The stroke width is multiplied by the scale factor so the line stays in proportion
            // to the scaled coordinates.
            g2.setStroke(new BasicStroke(2.0f * UIScaler.getScaleFactor()));
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.draw(arrow);
        } finally {
            // The graphics copy is disposed even if a cast above fails, so the caller's graphics
            // keeps its original transform.
            g2.dispose();
        }
    }

    @Override
    public int getIconWidth() {
        return UIScaler.scale(16);
    }

    @Override
    public int getIconHeight() {
        return UIScaler.scale(16);
    }
}
