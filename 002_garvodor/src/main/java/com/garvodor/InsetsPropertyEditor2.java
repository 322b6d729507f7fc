/*
 * Property editor for java.awt.Insets values. It converts between an Insets object and either text
 * or a four-element string array, always in top, left, bottom, right order. It also produces Java
 * source for the value and a custom editor panel bound to this editor. Empty text or strings go to
 * the inherited empty-value helpers before any parsing.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Insets;

public class InsetsPropertyEditor2 extends BasePropertyEditor {
    private static final String[] shortKeys = new String[]{"t", "l", "b", "r"};
    private static final String[] longKeys = new String[]{"top", "left", "bottom", "right"};

    /**
     * Any value that is not an Insets, null included, reads as absent.
     */
    Insets getInsets() {
        Object value = this.getValue();
        return value instanceof Insets ? (Insets)value : null;
    }

    @Override
    public String getJavaInitializationString() {
        Insets insets = this.getInsets();
        return insets == null ? "null" : "new Insets(" + CodeGenContext2.insetsToArgs(insets) + ")";
    }

    @Override
    public String[] getValueClassNames() {
        Insets insets = this.getInsets();
        // Reports the value's runtime class, so a subclass of Insets is named exactly; null when
        // no value is set.
        return insets != null ? new String[]{insets.getClass().getName()} : null;
    }

    @Override
    public String getAsText() {
        Insets insets = this.getInsets();
        return insets == null ? this.getEmptyText() : PropertyValueUtils.join(PropertyValueUtils.toStrings(insets.top, insets.left, insets.bottom, insets.right));
    }

    @Override
    public void setAsText(String text) {
        text = text.trim();
        if (!this.handleEmptyText(text)) {
            // The text path passes the parser a message from Messages, while the string-array path
            // passes null instead.
            int[] ints = PropertyValueUtils.parseInts(PropertyValueUtils.split(text), 0, 4, Messages.lookup(512), longKeys);
            // The array follows the longKeys order of top, left, bottom, right, which is also the
            // order of the Insets constructor arguments.
            this.setValue(new Insets(ints[0], ints[1], ints[2], ints[3]));
        }
    }

    @Override
    public String[] getShortKeys() {
        return shortKeys;
    }

    @Override
    public String[] getLongKeys() {
        return longKeys;
    }

    @Override
    public String[] getValueAsStrings() {
        Insets insets = this.getInsets();
        return insets == null ? this.getEmptyStrings() : PropertyValueUtils.toStrings(insets.top, insets.left, insets.bottom, insets.right);
    }

    @Override
    public void setValueFromStrings(String[] texts) {
        if (!this.handleEmptyStrings(texts)) {
            int[] ints = PropertyValueUtils.parseInts(texts, 0, 4, null, longKeys);
            this.setValue(new Insets(ints[0], ints[1], ints[2], ints[3]));
        }
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

    @Override
    public Component getCustomEditor() {
        return new InsetsEditorPanel(this);
    }
}
