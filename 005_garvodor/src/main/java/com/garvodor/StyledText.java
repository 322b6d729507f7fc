/*
 * Pairs a character sequence with an icon. The CharSequence methods and toString are all passed on
 * to that sequence.
 */
package com.garvodor;

import javax.swing.Icon;

/**
 * An object that contains text and an icon.
 */
public class StyledText implements StyleRunsProvider, CharSequence {
    private final CharSequence text;
    private final Icon icon;

    public StyledText(String text, Icon icon) {
        this.text = text;
        this.icon = icon;
    }

    /**
     * A RichText source is kept as is, so getRuns can later hand back its style runs.
     */
    public StyledText(RichText text, Icon icon) {
        this.text = text;
        this.icon = icon;
    }

    @Override
    public String toString() {
        return text.toString();
    }

    public Icon getIcon() {
        return icon;
    }

    @Override
    public int length() {
        return text.length();
    }

    @Override
    public char charAt(int index) {
        return text.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return text.subSequence(start, end);
    }

    @Override
    public StyleRun[] getRuns() {
        // Only a RichText source supplies runs. A plain String gives null, which means the whole
        // text is drawn in the default style.
        return text instanceof RichText
            ? ((RichText)text).getRuns()
            : null;
    }
}
