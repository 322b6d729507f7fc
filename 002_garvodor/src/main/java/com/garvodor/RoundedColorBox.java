/*
 * Paints a box with a rounded border and an optional fill through BorderPainter.paintScaled.
 * paintScaled calls back paintBox with the bounds and a target scale factor. Colours come from
 * getFillColor and getLineColor, and the fill is painted only when isFilled is true.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Rounded color box.
 */
public class RoundedColorBox extends Backdrop {
    public RoundedColorBox() {
    }

    public RoundedColorBox(Color foreground) {
        setForeground(foreground);
    }

    public RoundedColorBox(Color foreground, Color background) {
        setForeground(foreground);
        setBackground(background);
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        BorderPainter.paintScaled(g2d, 0, 0, width, height, this::paintBox);
    }

    private void paintBox(Graphics2D g, int x, int y, int width, int height, double targetScaleFactor) {
        // The line thickness for the scale is used as the corner arc, the outward growth and the
        // fill inset. For example, a thickness of 3 grows the bounds by 1 on each side, since 3 /
        // 2 is 1, and the fill is inset by 3, which makes it 6 smaller in each dimension.
        int arc = BorderPainter.getLineThickness(targetScaleFactor);
        if(arc > 1) {
            // enlarge bounds by half the line width on each side
            int borderWidth = arc / 2;
            x -= borderWidth;
            y -= borderWidth;
            width += borderWidth * 2;
            height += borderWidth * 2;
        }

        // fill box
        if(isFilled()) {
            // The fill is inset by the full thickness so it lies inside the border; arc2 is twice
            // the inset, computed by a left shift.
            int inset = arc;
            int arc2 = inset << 1;
            g.setColor(getFillColor());
            g.fillRect(x + inset, y + inset, width - arc2, height - arc2);
        }

        // paint border
        g.setColor(getLineColor());
        BorderPainter.drawBorder(g, x, y, width, height, arc);
    }
}
