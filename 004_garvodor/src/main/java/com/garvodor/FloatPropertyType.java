package com.garvodor;

/**
 * Float property type.
 *
 */
public class FloatPropertyType
	extends PrimitiveTypeMapping
{
	public FloatPropertyType() {
		// Maps the wrapper class Float, with null as the second argument.
		super(Float.class, null );
	}
}
