package com.garvodor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Paints and measures a text and a list of {@link StyleRun}s.
 */
public class RichTextRenderer {
    /**
     * A text ending with this is treated as truncated. The ellipsis is kept out of the styled
     * range.
     */
    private static final String ELLIPSIS = "...";

    /**
     * Paints the given rich text, using its style runs at the specified location of the graphics.
     * If no runs are provided, the text is rendered using the current style.
     *
     * @param owner            the component on which this function called, or null.
     * @param g                rendering context.
     * @param text             the text to paint.
     * @param x                starting x coordinate.
     * @param y                baseline y coordinate.
     * @param disabled         the state of the component on which the text is rendered. If true,
     *                         the disabled colors are used.
     */
    public static void paint(JComponent owner, Graphics g, RichText text, int x, int y, boolean disabled) {
        paintRuns(owner, g, text.toString(), x, y, text.getRuns(), disabled);
    }

    /**
     * Paints the given text, using the provided style runs at the specified location of the graphics.
     * If no runs are provided, the text is rendered using the current style.
     *
     * The runs may be unsorted or overlap; they are merged into a temporary array.
     *
     * @param owner            the component on which this function called, or null.
     * @param g                rendering context.
     * @param text             the text to paint.
     * @param x                starting x coordinate.
     * @param y                baseline y coordinate.
     * @param styleRuns        (optional) the list of style runs used to style the text.
     * @param disabled         the state of the component on which the text is rendered. If true,
     *                         the disabled colors are used.
     */
    public static void paintRuns(JComponent owner, Graphics g, String text, int x, int y, StyleRun[] styleRuns,
        boolean disabled)
    {
        SwingHelper.applyDesktopHints(g);

        // paint entire text in current style, if no runs provided
        if (styleRuns == null || styleRuns.length == 0) {
            g.drawString(text, x, y);
            return;
        }

        // The walk below relies on sorted, non-overlapping runs. lineStart only ever moves
        // forward.
        styleRuns = mergeRuns(styleRuns);

        boolean hasEllipsis = text.endsWith(ELLIPSIS);
        // e.g. "Hello..." gives textLen 5.
        int textLen = text.length() - (hasEllipsis ? ELLIPSIS.length() : 0);

        Color baseColor = g.getColor();
        Font baseFont = g.getFont();
        // Metrics from the owner are used when available, otherwise from the graphics context.
        FontMetrics baseMetrics = (owner != null)
            ? owner.getFontMetrics(baseFont)
            : g.getFontMetrics(baseFont);

        // End of the text painted so far. Gaps between runs are painted in the base font and
        // color.
        int lineStart = 0;

        // paint runs
        for (StyleRun run : styleRuns) {
            int startIndex = run.getStart();
            int endIndex = run.getEnd();

            // skip empty runs
            if (startIndex >= textLen)
                break;
            if (endIndex > textLen)
                endIndex = textLen;
            if (endIndex - startIndex <= 0)
                break;

            // paint text up to style start
            if (startIndex > lineStart) {
                g.setColor(baseColor);
                g.setFont(baseFont);
                String str = text.substring(lineStart, startIndex);
                g.drawString(str, x, y);
                x += baseMetrics.stringWidth(str);
            }

            Color background = run.getBackground();
            // When disabled, the foreground becomes null, so the base color is used unless the run
            // keeps its color.
            Color foreground = !disabled || run.keepsColorWhenDisabled() ? run.getForeground() : null;
            int flags = run.getFlags();
            float sizeDelta = run.getSizeDelta();

            // derive font (if necessary)
            int y2 = y;
            FontMetrics metrics = baseMetrics;
            Font font = deriveFont(baseFont, flags, sizeDelta);
            // Set even when unchanged, to undo the previous run's derived font.
            g.setFont(font);
            if (font != baseFont) {
                // if changing font size, center text vertically on line
                metrics = (owner != null)
                    ? owner.getFontMetrics(font)
                    : g.getFontMetrics(font);
                // Centers a resized run on the base line box. Example: base ascent 12 and height
                // 16, run ascent 15 and height 20 give y2 = y - 12 - 2 + 15 = y + 1.
                if (sizeDelta != 0)
                    y2 = y - baseMetrics.getAscent() - (metrics.getHeight() - baseMetrics.getHeight()) / 2
                        + metrics.getAscent();
            }

            // measure text
            String str = text.substring(startIndex, endIndex);
            int width = metrics.stringWidth(str);

            // fill background
            if (background != null) {
                g.setColor(background);
                // Covers ascent plus descent of the run's own font, not the full line.
                g.fillRect(x, y2 - metrics.getAscent(), width, metrics.getAscent() + metrics.getDescent());
            }

            // paint text
            g.setColor((foreground != null) ? foreground : baseColor);
            g.drawString(str, x, y2);

            // draw strikethrough
            if ((flags & TextStyle.STRIKETHROUGH) != 0) {
                // One pixel below the middle of the run's ascent plus descent.
                int y3 = y2 - metrics.getAscent() + 1 + (metrics.getAscent() + metrics.getDescent()) / 2;
                drawDecoration(g, x, y3, width, run, disabled);
            }

            // draw underlines
            if ((flags & TextStyle.UNDERLINE) != 0) {
                // One pixel below the baseline.
                drawDecoration(g, x, y2 + 1, width, run, disabled);
            }

            x += width;
            lineStart = endIndex;
        }

        // if the runs reach the ellipsis, it is painted in the style of the last run
        boolean paintEllipsis = hasEllipsis && lineStart == textLen;

        // paint ellipsis
        if (paintEllipsis) {
            // The font and color are still those of the last run, so the ellipsis continues its
            // style.
            g.drawString(text.substring(textLen), x, y);
        }

        // paint text up to end
        g.setColor(baseColor);
        // Leaves the caller's graphics with its original font and color.
        g.setFont(baseFont);
        if (!paintEllipsis) {
            // Unstyled tail after the last run, including the ellipsis when the runs stop before
            // it.
            g.drawString(text.substring(lineStart), x, y);
        }
    }

    /**
     * Returns baseFont itself when nothing changes. Callers compare by identity to skip fetching
     * new metrics. RESET alone derives a plain font.
     */
    private static Font deriveFont(Font baseFont, int flags, float sizeDelta) {
        // reuse font if there is no style change
        if ((flags & (TextStyle.RESET | TextStyle.BOLD | TextStyle.ITALIC)) == 0 && sizeDelta == 0)
            return baseFont;

        // translate style bits
        int style = 0;
        if ((flags & TextStyle.BOLD) != 0)
            style |= Font.BOLD;
        if ((flags & TextStyle.ITALIC) != 0)
            style |= Font.ITALIC;

        // derive font
        return FontDerivationCache.deriveCachedFont(baseFont, style, baseFont.getSize() + sizeDelta);
    }

    /**
     * The color is saved and restored only when the run supplies one. Disabled decorations use no
     * underline color.
     */
    private static void drawDecoration(Graphics g, int x, int y, int width, StyleRun run, boolean disabled) {
        Color color = !disabled
            ? run.getUnderlineColor()
            : null;

        Color oldColor = (color != null) ? g.getColor() : null;
        g.setColor(color);

        g.drawLine(x, y, x + width, y);

        if (oldColor != null)
            g.setColor(oldColor);
    }

    /**
     * Takes a {@link StyleRun} array which might
     * be unsorted or contain overlapping runs and creates a new array with sorted,
     * non-overlapping runs.
     * An array with at most one run is returned as-is; if there are no overlapping runs,
     * a sorted copy is returned.
     */
    public static StyleRun[] mergeRuns(StyleRun[] styleRuns) {
        // nothing to do with only one run
        if (styleRuns.length <= 1)
            return styleRuns;

        // sort a copy
        styleRuns = styleRuns.clone();
        // Sorted by start, longer runs first at equal starts. This fixes the layering order below.
        Arrays.sort(styleRuns, new StyleRunComparator());

        // check for overlapping runs
        boolean hasOverlappingRuns = false;
        for (int i = 1; i < styleRuns.length; i++) {
            StyleRun run1 = styleRuns[i - 1];
            StyleRun run2 = styleRuns[i];
            // Touching runs (end equals the next start) are not overlaps.
            if (run1.getEnd() > run2.getStart()) {
                hasOverlappingRuns = true;
                break;
            }
        }

        // nothing to do if no overlapping runs
        if (!hasOverlappingRuns)
            return styleRuns;

        // find end of text
        int maxEnd = 0;
        // The style array only needs to reach the furthest run end. Text beyond it gets no runs.
        for (StyleRun styleRun : styleRuns) {
            int end = styleRun.getEnd();
            if (end > maxEnd)
                maxEnd = end;
        }

        // compute effective style for every character
        TextStyle[] effectiveStyles = new TextStyle[maxEnd];
        // Runs later in sorted order are layered on top. Example: (0,10,BOLD) and (2,3,RESET)
        // yield bold 0-1, plain 2-4 and bold 5-9.
        for (StyleRun styleRun : styleRuns) {
            int start = styleRun.getStart();
            int end = styleRun.getEnd();
            for (int j = start; j < end; j++) {
                if (effectiveStyles[j] == null)
                    effectiveStyles[j] = styleRun;
                else
                    effectiveStyles[j] = new TextStyle(effectiveStyles[j], styleRun);
            }
        }

        // create effective runs
        ArrayList<StyleRun> newRuns = new ArrayList<>(styleRuns.length + 10);
        for (int i = 0; i < effectiveStyles.length; i++) {
            TextStyle style = effectiveStyles[i];
            // Characters covered by no run produce no run.
            if (style == null)
                continue;

            int len = 1;
            // Extends the run while the next character's style is equal. Colors count as equal
            // only when they are the same instance.
            for (int j = i + 1; j < effectiveStyles.length && style.equals(effectiveStyles[j]); j++, len++) {
                /* nothing to do */ }
            newRuns.add(new StyleRun(i, len, style));
            // Jumps to the last character of the run just emitted.
            i += len - 1;
        }

        return newRuns.toArray(new StyleRun[newRuns.size()]);
    }

    /**
     * Truncates the given text using the provided style runs and returns the truncation result.
     * The runs must not be null or empty.
     *
     * @param owner            the component on which this function called.
     * @param baseFont         the font used to measure the string.
     * @param text             the text to measure.
     * @param availableWidth   maximum available horizontal space.
     * @param runs             the runs describing the style.
     * @return the truncated text.
     */
    public static String truncateText(JComponent owner, Font baseFont, String text, int availableWidth, StyleRun[] runs) {
        // runs must be non-empty because runs[0] is read.
        runs = mergeRuns(runs);

        int textLen = text.length();
        int width = 0;

        FontMetrics baseMetrics = owner.getFontMetrics(baseFont);
        int baseEllipsisWidth = baseMetrics.stringWidth(ELLIPSIS);
        FontMetrics metrics = baseMetrics;
        int ellipsisWidth = baseEllipsisWidth;

        // measure runs
        int truncatePos = textLen;
        int index = 0;
        // nextStartIndex and nextEndIndex mark where the current metrics next change. The merged
        // runs are sorted and do not overlap.
        int nextStartIndex = runs[0].getStart();
        int nextEndIndex = Integer.MAX_VALUE;
        for (int i = 0; i < textLen; i++) {
            // switch font if run ends
            if (i >= nextEndIndex) {
                // After a run ends, measuring falls back to the base font until the next run
                // starts.
                nextEndIndex = Integer.MAX_VALUE;
                metrics = baseMetrics;
                ellipsisWidth = baseEllipsisWidth;
            }

            // switch font if run starts
            if (i >= nextStartIndex) {
                StyleRun run = runs[index++];
                Font font = deriveFont(baseFont, run.getFlags(), run.getSizeDelta());
                if (font != baseFont) {
                    metrics = owner.getFontMetrics(font);
                    ellipsisWidth = metrics.stringWidth(ELLIPSIS);
                }
                // MAX_VALUE means no further runs remain.
                nextStartIndex = (index < runs.length) ? runs[index].getStart() : Integer.MAX_VALUE;
                nextEndIndex = run.getEnd();
            }

            // increment position
            width += metrics.charWidth(text.charAt(i));

            // The first index where this character plus an ellipsis in the current font no longer
            // fits is where the cut will be made.
            if (truncatePos == textLen && width + ellipsisWidth > availableWidth)
                truncatePos = i;

            // The text is cut only once the full text overflows. Example: 10px characters, width
            // 50 and ellipsis 15 set truncatePos to 3, and index 5 (width 60) returns three
            // characters plus the ellipsis.
            if (width > availableWidth)
                return text.substring(0, truncatePos).concat(ELLIPSIS);
        }

        return text;
    }

    /**
     * Paints the background (if opaque), the icon and the styled text of a label.
     */
    public static void paintLabel(JLabel owner, Graphics g, StyleRun[] runs, boolean disabled) {
        // paint background (if opaque)
        if (owner.isOpaque()) {
            g.setColor(owner.getBackground());
            g.fillRect(0, 0, owner.getWidth(), owner.getHeight());
        }

        // paint icon/text
        layoutAndPaint(owner, g,
            owner.getText(), owner.isEnabled() ? owner.getIcon() : owner.getDisabledIcon(),
            owner.getVerticalAlignment(), owner.getHorizontalAlignment(),
            owner.getVerticalTextPosition(), owner.getHorizontalTextPosition(),
            owner.getIconTextGap(), runs, disabled);
    }

    /**
     * Lays out and paints the styled text (without icon) within the bounds of the component.
     */
    public static void paintText(
            JComponent owner, Graphics g, String text,
            int verticalAlignment, int horizontalAlignment,
            StyleRun[] runs, boolean disabled) {
        // No icon, text placed center/trailing, with a gap of 4.
        layoutAndPaint(owner, g, text, null,
                verticalAlignment, horizontalAlignment,
                JLabel.CENTER, JLabel.TRAILING, 4, runs, disabled);
    }

    private static void layoutAndPaint(JComponent owner, Graphics g,
        String text, Icon icon,
        int verticalAlignment, int horizontalAlignment,
        int verticalTextPosition, int horizontalTextPosition,
        int iconTextGap, StyleRun[] runs, boolean disabled)
    {
        if (icon == null && text == null)
            return;

        // layout icon and text
        int componentWidth = owner.getWidth();
        int componentHeight = owner.getHeight();
        FontMetrics fm = g.getFontMetrics();
        Insets insets = owner.getInsets();
        Rectangle viewR = new Rectangle(insets.left, insets.top,
            componentWidth - (insets.left + insets.right),
            componentHeight - (insets.top + insets.bottom));
        Rectangle iconR = new Rectangle();
        Rectangle textR = new Rectangle();
        // Swing lays out and clips using the plain font metrics of the graphics context.
        String newText = SwingUtilities.layoutCompoundLabel(owner, fm, text, icon,
            verticalAlignment, horizontalAlignment,
            verticalTextPosition, horizontalTextPosition,
            viewR, iconR, textR, iconTextGap);

        // paint icon
        if (icon != null)
            icon.paintIcon(owner, g, iconR.x, iconR.y);

        // paint text
        if (text != null) {
            // if text was truncated, truncate it again using the styled widths
            if (newText != text && runs != null && runs.length > 0) {
                // Swing clipped using plain widths, so the text is cut again from the original
                // using the styled widths.
                int width = viewR.width;

                // if text is not centered horizontally, then
                // consider that the icon reduces the available width for the text
                if (horizontalTextPosition != SwingConstants.CENTER)
                    width -= iconR.width + ((icon != null) ? iconTextGap : 0);

                // The result ends with the ellipsis, which paintRuns detects and styles.
                newText = truncateText(owner, g.getFont(), text, width, runs);
            }

            int textX = textR.x;
            // Baseline position, using the ascent of the graphics font.
            int textY = textR.y + fm.getAscent();
            // Becomes the base color in paintRuns for unstyled text.
            g.setColor(owner.isEnabled() ? owner.getForeground() : SystemColor.textInactiveText);
            paintRuns(owner, g, newText, textX, textY, runs, disabled);
        }
    }

    /**
     * Checks whether fonts need to be derived (e.g. for italic, bold, different size).
     *
     * @param owner  the component on which the runs are used/rendered.
     * @param runs   the runs describing the style.
     * @return true if a run changes the font size, or uses reset, bold or italic flags
     *         that result in a style other than the style of the component's font.
     */
    public static boolean needsDerivedFont(JComponent owner, StyleRun[] runs) {
        if (runs == null || runs.length == 0)
            return false;

        // The owner's font is fetched only once a run with style flags is seen.
        Font base = null;

        for (StyleRun run : runs) {
            int flags = run.getFlags();
            if (run.getSizeDelta() != 0)
                return true;

            if ((flags & (TextStyle.RESET | TextStyle.BOLD | TextStyle.ITALIC)) != 0) {
                int style = 0;
                if ((flags & TextStyle.BOLD) != 0)
                    style |= Font.BOLD;
                if ((flags & TextStyle.ITALIC) != 0)
                    style |= Font.ITALIC;

                if (base == null)
                    base = owner.getFont();
                // A run whose resulting style equals the component font's style needs no derived
                // font, e.g. RESET over a plain font.
                if (style != base.getStyle())
                    return true;
            }
        }

        return false;
    }

    //---- measure ----------------------------------------------------------------

    /**
     * Measures the given rich text, using its style runs.
     * If no runs are provided, the text is measured using the current style.
     *
     * @param owner    the component on which the text is rendered/measured.
     * @param text     the text to measure.
     * @return the width and height of the text.
     */
    public static Dimension measure(JComponent owner, RichText text) {
        return measureRuns(owner, text.toString(), text.getRuns());
    }

    /**
     * Measures the given text, using the provided style runs.
     * If no runs are provided, the text is measured using the current style.
     *
     * The runs may be unsorted or overlap; they are merged into a temporary array.
     *
     * @param owner            the component on which the text is rendered/measured.
     * @param text             the text to measure.
     * @param styleRuns        (optional) the list of style runs used to style the text.
     * @return the width and height of the text.
     */
    public static Dimension measureRuns(JComponent owner, String text, StyleRun[] styleRuns) {
        Font baseFont = owner.getFont();
        FontMetrics metrics = owner.getFontMetrics(baseFont);

        // measure entire text in current style, if no runs provided
        if (styleRuns == null || styleRuns.length == 0) {
            return new Dimension(metrics.stringWidth(text), metrics.getHeight());
        }

        styleRuns = mergeRuns(styleRuns);

        // measure runs
        int textLen = text.length();
        int width = 0;
        // Height is the largest line height among the base font and any derived run fonts. Width
        // is the sum over all segments.
        int height = metrics.getHeight();
        int lineStart = 0;
        for (StyleRun run : styleRuns) {
            int startIndex = run.getStart();
            int endIndex = run.getEnd();

            // skip empty runs
            if (startIndex >= textLen)
                break;
            // Parts of runs past the text end are ignored.
            if (endIndex > textLen)
                endIndex = textLen;
            if (endIndex - startIndex <= 0)
                break;

            // measure text up to style start
            if (startIndex > lineStart)
                width += metrics.stringWidth(text.substring(lineStart, startIndex));

            // derive font (if necessary) and measure text
            FontMetrics runMetrics = metrics;
            Font font = deriveFont(baseFont, run.getFlags(), run.getSizeDelta());
            if (font != baseFont) {
                runMetrics = owner.getFontMetrics(font);
                height = Math.max(height, runMetrics.getHeight());
            }
            String str = text.substring(startIndex, endIndex);
            width += runMetrics.stringWidth(str);

            lineStart = endIndex;
        }

        // measure text up to end
        if (lineStart < text.length())
            width += metrics.stringWidth(text.substring(lineStart));

        return new Dimension(width, height);
    }

    /**
     * Measures the given label text, icon and runs.
     * <p>
     * This code only handles basic cases. Code for html rendering is not included.
     *
     * @param owner    the component on which the text is rendered/measured.
     * @param runs     (optional) the list of style runs used to style the text.
     * @return the width and height of the text.
     */
    public static Dimension measureLabel(JLabel owner, StyleRun[] runs) {
        String text = owner.getText();
        Icon icon = owner.getIcon();
        int textWidth = 0;
        int textHeight = 0;
        int iconWidth = 0;
        int iconHeight = 0;

        // handle empty text as null
        if (text != null && text.length() == 0)
            text = null;

        // measure text
        if (text != null && icon == null) {
            Dimension textSize = measureRuns(owner, text, runs);
            textWidth = textSize.width;
            textHeight = textSize.height;
        }

        // get icon size
        else if (text == null && icon != null) {
            // With no text, the icon size alone is reported in the text fields.
            textWidth = icon.getIconWidth();
            textHeight = icon.getIconHeight();
        }

        // measure text and icon
        else if (text != null && icon != null) {
            int verticalTextPosition = owner.getVerticalTextPosition();
            int horizontalTextPosition = owner.getHorizontalTextPosition();
            int iconTextGap = owner.getIconTextGap();

            // translate horizontal text position TRAILING/LEADING to LEFT/RIGHT
            if (horizontalTextPosition == SwingConstants.TRAILING)
                horizontalTextPosition = owner.getComponentOrientation().isLeftToRight() ? SwingConstants.RIGHT : SwingConstants.LEFT;
            else if (horizontalTextPosition == SwingConstants.LEADING)
                horizontalTextPosition = owner.getComponentOrientation().isLeftToRight() ? SwingConstants.LEFT : SwingConstants.RIGHT;

            Dimension textSize = measureRuns(owner, text, runs);
            iconWidth = icon.getIconWidth();
            iconHeight = icon.getIconHeight();

            // Text above or below the icon stacks the heights. Fully centered text and icon
            // overlap.
            if (horizontalTextPosition == SwingConstants.CENTER) {
                textWidth = Math.max(textSize.width, iconWidth);
                textHeight = (verticalTextPosition != SwingConstants.CENTER)
                    ? textSize.height + iconTextGap + iconHeight
                    : Math.max(textSize.height, iconHeight);
            } else {
                // Side by side, separated by the icon text gap.
                textWidth = textSize.width + iconTextGap + iconWidth;
                textHeight = Math.max(textSize.height, iconHeight);
            }
        }

        // handle insets
        Insets insets = owner.getInsets();
        // Insets are added in all cases, including when there is neither text nor icon.
        textWidth += insets.left + insets.right;
        textHeight += insets.top + insets.bottom;

        return new Dimension(textWidth, textHeight);
    }
}
