package com.garvodor;

/**
 * Decides which overlay pixels knock out the base and how cleared and neighbouring pixels change.
 */
public interface PixelRule {
    /**
     * Determines whether a pixel is considered solid.
     */
    boolean isSolid(int pixel);

    /**
     * Returns the pixel to use when a solid overlay is drawn on top of {@code pixel}.
     */
    int clearPixel(int pixel, int other);

    /**
     * Returns a modified version of {@code pixel} reduced in intensity based on proximity to {@code other}.
     */
    int fadeEdge(int pixel, int other);
}
