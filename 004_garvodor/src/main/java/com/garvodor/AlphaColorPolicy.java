/*
 * Applies a color policy that looks only at the top byte (bits 24–31) of an int color and never
 * shifts by an offset.
 */
package com.garvodor;

final class AlphaColorPolicy implements ColorPolicy {
    private static final int ALPHA_LOW_THRESHOLD = 32;
    private static final int ALPHA_HIGH_THRESHOLD = 64;

    @Override
    public boolean isSemiTransparent(int c) {
        // For example, 0x80FF0000 has 128 in the top byte, above 64, so it counts as
        // semi-transparent.
        return (c >> 24 & 0xff) > ALPHA_HIGH_THRESHOLD;
    }

    @Override
    public int getOffset(int c, int step) {
        return 0;
    }

    /**
     * For example, 0xFF123456 becomes 0x20123456, while 0x10123456 (16, not above 32) comes back
     * unchanged.
     */
    @Override
    public int adjustAlpha(int c, int step) {
        // caps the alpha channel at 0x20
        return (c >> 24 & 0xff) > ALPHA_LOW_THRESHOLD
                ? c & 0xffffff | 0x20000000
                : c;
    }
}
