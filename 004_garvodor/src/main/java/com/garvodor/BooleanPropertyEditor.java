/*
 * Edits a Boolean property value and converts it to Java source text and display text, and back
 * from typed text; the primitive flag forces primitive literals whatever the property type.
 */
package com.garvodor;

public class BooleanPropertyEditor
        extends BaseEditor {
    /** Primitive or Boolean */
    private final boolean primitive;

    public BooleanPropertyEditor() {
        this(false);
    }

    protected BooleanPropertyEditor(boolean primitive) {
        this.primitive = primitive;
    }

    private Boolean getBooleanValue() {
        Object  value  = this.getValue();

        // Any value that is not a Boolean, null included, is treated as no value.
        return (value instanceof Boolean) ? (Boolean) value : ((Boolean) null);
    }

    @Override
    public String getJavaInitializationString() {
        Boolean obj = getBooleanValue();
        // A TRUE value yields "true" when the flag is set or the property type is primitive, and
        // "Boolean.TRUE" otherwise; no value yields "null" in both cases.
        return obj == null ? "null" :
                primitive || FormSupport.isPrimitive(this.getContext().getPropertyType()) ?
                        (boolean) obj ? "true" : "false" :
                        (boolean) obj ? "Boolean.TRUE" : "Boolean.FALSE";
    }

    @Override
    public String getAsText() {
        Boolean obj = getBooleanValue();
        return obj == null ? this.getNullDisplayText() : obj ? "True" : "False";
    }

    @Override
    public void setAsText(String s) throws IllegalArgumentException {
        // When applyText returns true the text is left to it; otherwise Boolean.valueOf gives true
        // only for "true" in any letter case and false for all other text, null included.
        if (applyText(s)) {
            return;
        }

        setValue(Boolean.valueOf(s));
    }
}
