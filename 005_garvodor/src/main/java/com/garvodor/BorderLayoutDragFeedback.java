package com.garvodor;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Drag feedback for a BorderLayout that outlines the slots
 * at the current component positions.
 */
class BorderLayoutDragFeedback extends Backdrop {
    final BorderLayoutHandler owner;
    private Rectangle[] slotRectangles;

    public BorderLayoutDragFeedback(BorderLayoutHandler owner, Point pt, Container container) {
        this.owner = owner;
        updateBounds(pt, container);
    }

    /**
     * Recomputes the slot rectangles and the bounds of the feedback.
     */
    public void updateBounds(Point pt, Container container) {
        // The rectangles follow the current component bounds, so they are recomputed on every
        // pointer update.
        slotRectangles = owner.getSlotRectangles();
        // The feedback covers the whole container size, placed at the given point.
        setBounds(pt.x, pt.y, container.getWidth(), container.getHeight());
    }

    @Override
    public void paint(Graphics graphics) {
        graphics.setColor(getBackdropColor());
        for (Rectangle rect : slotRectangles)
            graphics.drawRect(rect.x, rect.y, rect.width, rect.height);
    }
}
