/*
 * Pixel rule that judges ARGB overlay pixels by alpha: above the threshold is solid, a covered
 * pixel becomes fully transparent, and a neighbour is faded.
 */
package com.garvodor;

final class AlphaThresholdRule implements PixelRule {
    private static final int ALPHA_THRESHOLD = 0x40;
    private static final int ALPHA_FADE = 0x20;

    AlphaThresholdRule() {
    }

    @Override
    public boolean isSolid(int pixel) {
        int a = (pixel >> 24) & 0xFF;
        return a > ALPHA_THRESHOLD;
    }

    @Override
    public int clearPixel(int pixel, int other) {
        return 0; // fully transparent
    }

    @Override
    public int fadeEdge(int pixel, int other) {
        int alpha = (pixel >> 24) & 0xFF;
        if (alpha > ALPHA_FADE) {
            // Only the alpha byte is replaced, so 0xFF123456 becomes 0x20123456; pixels with alpha
            // at or below 0x20 are returned unchanged.
            pixel = (pixel & 0xFFFFFF) | (0x20 << 24); // Fade to an alpha of 0x20
        }
        return pixel;
    }
}
