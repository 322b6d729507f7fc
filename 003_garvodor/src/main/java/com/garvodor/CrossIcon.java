/*
 * Paints a red square outline with both diagonals, at a logical size (16x16 by default) that is
 * scaled by UIScaler for both reported size and painting. paintIcon passes the scaled bounds to
 * BorderPainter.paintScaled, which calls back paintCross with a scale factor. paintCross derives
 * the line thickness from that factor and restores the color, stroke and antialiasing hint it
 * changed, because the Graphics belongs to the caller.
 */
package com.garvodor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.Icon;

/**
 * Icon showing a red cross.
 */
public class CrossIcon implements Icon {
    private static final int DEFAULT_SIZE = 16;

    private final int width;
    private final int height;

    public CrossIcon() {
        this(DEFAULT_SIZE, DEFAULT_SIZE);
    }

    public CrossIcon(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int getIconWidth() {
        return UIScaler.scale(width);
    }

    @Override
    public int getIconHeight() {
        return UIScaler.scale(height);
    }

    @Override
    public void paintIcon(Component comp, Graphics g, int x, int y) {
        BorderPainter.paintScaled((Graphics2D)g, x, y, getIconWidth(), getIconHeight(), this::paintCross);
    }

    private void paintCross(Graphics2D g, int x, int y, int width, int height, double scaleFactor) {
        Color origColor = g.getColor();
        g.setColor(Color.red);

        int lineWidth = BorderPainter.getLineThickness(scaleFactor);

        BorderPainter.drawRect(g, x, y, width, height, lineWidth);

        // Diagonals are inset one pixel from the outline on each side; with x=0 and width=16, x1=1
        // and x2=14, while the last pixel column is 15.
        int x1 = x + 1;
        int y1 = y + 1;
        int x2 = x + width - 1 - 1;
        int y2 = y + height - 1 - 1;

        Stroke origStroke = g.getStroke();
        // Saved so they can be put back after drawing, leaving the caller's Graphics as it was.
        Object origAntialiasing = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

        g.setStroke(new BasicStroke(lineWidth));
        // Antialiasing is enabled only for the diagonals; the outline above is drawn with the
        // caller's setting.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.drawLine(x1,        y1,          x2,           y2);
        g.drawLine(x1,        y2,          x2,           y1);

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, origAntialiasing);
        g.setStroke(origStroke);

        g.setColor(origColor);
    }
}
