/*
 * A TextStyle bound to a character range, from start inclusive to start plus length exclusive. The
 * constructors build the style from explicit attributes, copy one style, or layer two styles,
 * using the matching TextStyle constructors.
 */
package com.garvodor;

import java.awt.Color;

/**
 * Text style that is applied to the text between {@code start}
 * and {@code start + length}.
 */
public class StyleRun extends TextStyle {
    private final int start;
    private final int length;

    public StyleRun(int start, int length, int flags, float sizeDelta,
        Color foreground, Color background, Color underlineColor)
    {
        super(flags, sizeDelta, foreground, background, underlineColor);
        this.start = start;
        this.length = length;
    }

    public StyleRun(int start, int length, TextStyle style) {
        super(style);
        this.start = start;
        this.length = length;
    }

    public StyleRun(int start, int length, TextStyle background, TextStyle foreground) {
        super(background, foreground);
        this.start = start;
        this.length = length;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        // Exclusive end. For example, start 3 and length 4 give 7, which covers indices 3 to 6.
        return start + length;
    }

    public int getLength() {
        return length;
    }
}
