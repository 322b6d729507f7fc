/*
 * Paints a scroll pane corner: fills it with the scroll bar theme's background, then draws two
 * theme-colored lines. Upper corners get a bottom line and lower corners a top line. Left corners
 * get a right-edge line and right corners a left-edge line.
 */
package com.garvodor;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * The <code>CornerLine</code> fills a scroll pane corner and paints the
 * corner lines facing the scroll bars.
 *
 */
class CornerLine extends JComponent {
    /**
     * Compared with == against the JScrollPane corner constants, so it must be one of those
     * constant objects; an equal String built elsewhere draws no lines.
     */
    private final String key;

    public CornerLine (String key) {
        this.key = key;
    }

    @Override
    protected void paintComponent(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        // The last pixel index keeps lines inside the component; for a 16×16 corner the lines run
        // at 15.
        int maxx = w - 1;
        int maxy = h - 1;
        g.setColor(ScrollBarThemes.getTheme().getBackground());
        g.fillRect(0, 0, w, h);

        g.setColor(ScrollBarThemes.getTheme().getLineColor());
        if (key == JScrollPane.UPPER_LEFT_CORNER ||
                key == JScrollPane.UPPER_RIGHT_CORNER)
            g.drawLine(0, maxy, maxx, maxy);
        if (key == JScrollPane.LOWER_LEFT_CORNER ||
                key == JScrollPane.LOWER_RIGHT_CORNER)
            g.drawLine(0, 0, maxx, 0);
        if (key == JScrollPane.UPPER_LEFT_CORNER ||
                key == JScrollPane.LOWER_LEFT_CORNER)
            g.drawLine(maxx, 0, maxx, maxy);
        if (key == JScrollPane.UPPER_RIGHT_CORNER ||
                key == JScrollPane.LOWER_RIGHT_CORNER)
            g.drawLine(0, 0, 0, maxy);
    }
}
