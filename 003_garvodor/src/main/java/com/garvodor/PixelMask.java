/*
 * Maps one ARGB pixel to another; applyMask applies it per pixel.
 */
package com.garvodor;

public interface PixelMask {
    int mask(int pixel);
}
