/*
 * A NumberPropertyEditor set up for both the boxed Integer class and the primitive int type.
 */
package com.garvodor;

public class IntegerTypeConverter extends NumberPropertyEditor {
    public IntegerTypeConverter() {
        super(Integer.class, Integer.TYPE);
    }
}
