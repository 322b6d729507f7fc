/*
 * Number converter for Short values, passing null as the second argument.
 */
package com.garvodor;

public class ShortPropertyType extends NumberConverter {
    public ShortPropertyType() {
        super(Short.class, null);
    }
}
