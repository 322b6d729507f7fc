package com.garvodor;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A label that supports text with mnemonic markers and that can use
 * {@link TextPainter} to render highlighted text segments.
 */
public class MnemonicLabel extends JLabel {
    private String mnemonicText;
    private TextHighlight[] segments;
    private boolean shadowed;

    public MnemonicLabel() {
    }

    public MnemonicLabel(String text) {
        super(text);
    }

    public MnemonicLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }

    public MnemonicLabel(Icon image) {
        super(image);
    }

    public MnemonicLabel(Icon image, int horizontalAlignment) {
        super(image, horizontalAlignment);
    }

    public MnemonicLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
    }

    public String getTextWithMnemonic() {
        return mnemonicText;
    }

    /**
     * The text carries a mnemonic marker, as in "&Found look and feels:". The marker is stripped
     * before setText(). On Mac only the stripped text is set and no mnemonic is shown.
     */
    public void setTextWithMnemonic(String text) {
        String oldText = this.mnemonicText;
        mnemonicText = text;

        MnemonicText ret = PlatformUtils.parseMnemonic(text);
        setText(ret.text);
        if( !LayoutSettings.isMac ) {
            setDisplayedMnemonic(ret.mnemonic);
            // The index is set only when the parser found one and it differs from the current one.
            if( ret.mnemonicIndex >= 0 && ret.mnemonicIndex != getDisplayedMnemonicIndex() )
                setDisplayedMnemonicIndex(ret.mnemonicIndex);
        }

        // The event carries the raw text with markers, not the stripped text from getText().
        firePropertyChange("textWithMnemonic", oldText, text);
    }

    public RichText getRichText() {
        return new RichText(getText(), segments);
    }

    public void setRichText(RichText s) {
        // Replaces both the plain text and the highlight segments.
        setText(s.toString());
        this.segments = s.getSegments();
    }

    public TextHighlight[] getSegments() {
        return segments;
    }

    public void setSegments(TextHighlight[] segments) {
        this.segments = segments;
    }

    public boolean isShadowed() {
        return shadowed;
    }

    public void setShadowed(boolean shadowed) {
        this.shadowed = shadowed;
    }

    @Override
    public Dimension getPreferredSize() {
        // A custom size applies only when segments exist, TextPainter reports a custom size, and
        // no size was set explicitly. The same rule applies to the maximum and minimum sizes
        // below.
        if (segments != null && TextPainter.hasCustomSize((JComponent) this, segments) && !isPreferredSizeSet())
            return TextPainter.computeSize(this, segments);
        return super.getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize() {
        if (segments != null && TextPainter.hasCustomSize((JComponent) this, segments) && !isMaximumSizeSet())
            return TextPainter.computeSize(this, segments);
        return super.getMaximumSize();
    }

    @Override
    public Dimension getMinimumSize() {
        if (segments != null && TextPainter.hasCustomSize((JComponent) this, segments) && !isMinimumSizeSet())
            return TextPainter.computeSize(this, segments);
        return super.getMinimumSize();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // With segments present, TextPainter does all the painting. The shadowed flag takes effect
        // only on this path.
        if (segments != null)
            TextPainter.paint(this, g, segments, shadowed);
        else
            super.paintComponent(g);
    }
}
