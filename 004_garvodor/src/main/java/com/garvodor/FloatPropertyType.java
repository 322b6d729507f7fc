/*
 * Property type for Float values, built entirely on NumberConverter.
 */
package com.garvodor;

/**
 * Float property type.
 *
 */
public class FloatPropertyType
	extends NumberConverter
{
	public FloatPropertyType() {
		// The second argument is passed as null; its meaning lies in NumberConverter.
		super(Float.class, null );
	}
}
