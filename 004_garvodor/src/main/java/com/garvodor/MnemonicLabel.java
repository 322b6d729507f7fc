package com.garvodor;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A label that supports text with mnemonic markers and that can use
 * {@link RichTextRenderer} to render highlighted text segments.
 */
public class MnemonicLabel extends JLabel {
    private String mnemonicText;
    private StyleRun[] segments;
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

        FieldSpec ret = SwingHelper.parseMnemonic(text);
        setText(ret.name);
        if( !JavaVersions.isMac ) {
            setDisplayedMnemonic(ret.separator);
            // The index is set only when the parser found one and it differs from the current one.
            if( ret.index >= 0 && ret.index != getDisplayedMnemonicIndex() )
                setDisplayedMnemonicIndex(ret.index);
        }

        // The event carries the raw text with markers, not the stripped text from getText().
        firePropertyChange("textWithMnemonic", oldText, text);
    }

    /**
     * The name the 003 panels call; the same as {@link #setTextWithMnemonic(String)}.
     */
    public void setMnemonicText(String text) {
        setTextWithMnemonic(text);
    }

    public RichText getRichText() {
        return new RichText(getText(), segments);
    }

    public void setRichText(RichText s) {
        // Replaces both the plain text and the highlight segments.
        setText(s.toString());
        this.segments = s.getRuns();
    }

    public StyleRun[] getSegments() {
        return segments;
    }

    public void setSegments(StyleRun[] segments) {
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
        // A custom size applies only when segments exist, their styles need a derived font, and
        // no size was set explicitly. The same rule applies to the maximum and minimum sizes
        // below.
        if (segments != null && RichTextRenderer.needsDerivedFont((JComponent) this, segments) && !isPreferredSizeSet())
            return RichTextRenderer.measureLabel(this, segments);
        return super.getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize() {
        if (segments != null && RichTextRenderer.needsDerivedFont((JComponent) this, segments) && !isMaximumSizeSet())
            return RichTextRenderer.measureLabel(this, segments);
        return super.getMaximumSize();
    }

    @Override
    public Dimension getMinimumSize() {
        if (segments != null && RichTextRenderer.needsDerivedFont((JComponent) this, segments) && !isMinimumSizeSet())
            return RichTextRenderer.measureLabel(this, segments);
        return super.getMinimumSize();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // With segments present, RichTextRenderer does all the painting. The shadowed flag takes effect
        // only on this path.
        if (segments != null)
            RichTextRenderer.paintLabel(this, g, segments, shadowed);
        else
            super.paintComponent(g);
    }
}
