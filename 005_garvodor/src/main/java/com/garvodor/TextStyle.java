/*
 * Holds an immutable text style: a bit set of flags, a font size delta and three optional colors,
 * plus shared predefined styles. The two-argument constructor layers one style over another. The
 * upper style wins for each color it sets, size deltas add up, and flags merge so that RESET and
 * BOLD or ITALIC override each other by precedence. Equality compares the colors by reference.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * Represents a text style (style flags, font size delta and colors).
 */
public class TextStyle {
    /**
     * Each flag is a distinct bit, so flags are combined with OR and tested with AND; RESET stands
     * for a plain font and cancels bold and italic when layered.
     */
    public static final int RESET = 0x1;
    public static final int BOLD = 0x2;
    public static final int ITALIC = 0x4;
    public static final int UNDERLINE = 0x8;
    public static final int STRIKETHROUGH = 0x10;

    /**
     * Stored in the same flags int, well above the style bits; it is read by
     * keepsColorWhenDisabled.
     */
    public static final int KEEP_COLOR_WHEN_DISABLED = 0x10000;

    /**
     * INACTIVE sets RESET, so layering it over a bold or italic style removes those attributes.
     */
    public static final TextStyle INACTIVE = new TextStyle(RESET, 0,
        new ThemeColor("textInactiveText", SystemColor.textInactiveText), null, null);
    public static final TextStyle PLAIN = new TextStyle(0, 0, PlatformUtils.textColor, null, null);
    public static final TextStyle HIGHLIGHTED = new TextStyle(0, 0, PlatformUtils.highlightTextColor,
        PlatformUtils.highlightBackgroundColor, null);

    // styles of the designer's styled texts (003 BindingExpression and its renderers)
    public static final TextStyle PLAIN_STYLE = PLAIN;
    public static final TextStyle DEFAULT_STYLE = PLAIN;
    /**
     * GRAY and BUSY reuse INACTIVE's foreground but not its RESET flag, so GRAY keeps the bold or
     * italic of a style beneath it. The names declared right after each style are aliases of that
     * same instance.
     */
    public static final TextStyle GRAY = new TextStyle(0, 0, INACTIVE.getForeground(), null, null);
    public static final TextStyle HINT = GRAY;
    public static final TextStyle LABEL = GRAY;
    public static final TextStyle TYPE_PARAMETERS = GRAY;
    public static final TextStyle HIGHLIGHT = new TextStyle(BOLD, 0, null, null, null);
    public static final TextStyle KEY = HIGHLIGHT;
    public static final TextStyle HEADER = HIGHLIGHT;
    public static final TextStyle BUSY = new TextStyle(ITALIC, 0, INACTIVE.getForeground(), null, null);
    public static final TextStyle EMPTY = BUSY;

    private final int flags;
    private final float sizeDelta;
    private final Color foreground;
    private final Color background;
    private final Color underlineColor;

    public TextStyle(int flags, float sizeDelta, Color foreground, Color background, Color underlineColor) {
        this.flags = flags;
        this.sizeDelta = sizeDelta;
        this.foreground = foreground;
        this.background = background;
        this.underlineColor = underlineColor;
    }

    /**
     * Copies every attribute; StyleRun's (start, length, style) constructor relies on this.
     */
    public TextStyle(TextStyle style) {
        this.flags = style.flags;
        this.sizeDelta = style.sizeDelta;
        this.foreground = style.foreground;
        this.background = style.background;
        this.underlineColor = style.underlineColor;
    }

    /**
     * For example, a lower delta of 2 and an upper delta of 1 give 3. An upper foreground of null
     * falls back to the lower style's foreground.
     */
    public TextStyle(TextStyle background, TextStyle foreground) {
        this.flags = mergeFlags(background.flags, foreground.flags);
        this.sizeDelta = background.sizeDelta + foreground.sizeDelta;
        this.foreground = (foreground.foreground != null)
            ? foreground.foreground
            : background.foreground;
        this.background = (foreground.background != null)
            ? foreground.background
            : background.background;
        this.underlineColor = (foreground.underlineColor != null)
            ? foreground.underlineColor
            : background.underlineColor;
    }

    /**
     * Example: BOLD (0x2) under RESET (0x1) gives 0x3, and RESET then clears bold, leaving 0x1.
     * RESET under ITALIC (0x4) gives 0x5, and ITALIC then clears RESET, leaving 0x4. Other bits,
     * such as UNDERLINE, are kept from both styles.
     */
    private static int mergeFlags(int flags1, int flags2) {
        int merged = flags1 | flags2;

        if ((flags2 & RESET) != 0)
            merged &= ~(BOLD | ITALIC);
        else if ((flags2 & (BOLD | ITALIC)) != 0)
            merged &= ~RESET;

        return merged;
    }

    public int getFlags() {
        return flags;
    }

    public float getSizeDelta() {
        return sizeDelta;
    }

    public Color getForeground() {
        return foreground;
    }

    public Color getBackground() {
        return background;
    }

    public Color getUnderlineColor() {
        return underlineColor;
    }

    public boolean isReset() {
        return (flags & RESET) != 0;
    }

    public boolean isBold() {
        return (flags & BOLD) != 0;
    }

    public boolean isItalic() {
        return (flags & ITALIC) != 0;
    }

    public boolean isUnderlined() {
        return (flags & UNDERLINE) != 0;
    }

    public boolean isStrikethrough() {
        return (flags & STRIKETHROUGH) != 0;
    }

    public boolean keepsColorWhenDisabled() {
        return (flags & KEEP_COLOR_WHEN_DISABLED) != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;

        if (!(o instanceof TextStyle))
            return false;

        TextStyle other = (TextStyle) o;
        // Colors are compared with ==, so two distinct Color objects with the same value make the
        // styles unequal. RichTextRenderer.mergeRuns uses this equals to decide which adjacent
        // characters join one run.
        return flags == other.flags &&
            sizeDelta == other.sizeDelta &&
            foreground == other.foreground &&
            background == other.background &&
            underlineColor == other.underlineColor;
    }
}
