/*
 * Paints the placement outline for a BorderLayout container. The constructor takes the
 * proportional, inset-respecting slot rectangles and sizes itself to the container. paint outlines
 * every slot, shades the occupied ones and labels each slot when the container is large enough.
 * Occupancy and labels are read from the owner at paint time.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Displays the available slots into which the component under consideration may
 * be dropped.
 */
class BorderLayoutDropFeedback extends Backdrop {
    final BorderLayoutHandler owner;
    private final Container container;
    private final Rectangle[] slotRectangles;

    BorderLayoutDropFeedback(BorderLayoutHandler owner, Point pt, Container container) {
        this.owner = owner;
        this.container = container;
        // Computed once at construction; paint reuses these rectangles instead of recomputing
        // them.
        this.slotRectangles = owner.computeSlotRectangles(true);
        setBounds(pt.x, pt.y, container.getWidth(), container.getHeight());
    }

    @Override
    public void paint(Graphics graphics) {
        // outline all slots and fill the occupied ones
        graphics.setColor(UIColors.getCellBoundsColor());
        for (Rectangle rect : slotRectangles)
            graphics.drawRect(rect.x, rect.y, rect.width, rect.height);

        graphics.setColor(UIColors.getSubSelectionColor());
        for (int i = 0; i < slotRectangles.length; i++) {
            // Index i is a physical slot in both arrays, so the owner's orientedComponents must be
            // in sync for the shading to match the outlines.
            if (owner.orientedComponents[i] != null) {
                Rectangle rect = slotRectangles[i];
                // Inset by one pixel so the fill leaves the outline drawn above visible.
                graphics.fillRect(rect.x+1, rect.y+1, rect.width-1, rect.height-1);
            }
        }
        
        // Labels are skipped when the container is 50 pixels or smaller in either direction.
        if (container.getWidth() > 50 && container.getHeight() > 50) {
            String[] slotLabels = owner.getSlotLabels();
            for (int i = 0; i < slotRectangles.length; i++)
                drawSlotLabel(graphics, slotRectangles[i], slotLabels[i]);
        }
    }

    private void drawSlotLabel(Graphics graphics, Rectangle rect, String label) {
        int ascent = graphics.getFontMetrics().getAscent();
        graphics.setColor(SwingHelper.isDarkMode() ? Color.lightGray : Color.darkGray);
        // Offsetting by the ascent puts the text baseline below the slot's top edge, so the label
        // sits inside the slot.
        graphics.drawString(label, rect.x + 5, rect.y + ascent);
    }
}
