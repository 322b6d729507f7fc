package com.garvodor;

/**
 * Number property editor for {@link Byte}.
 */
public class ByteClassType
	extends NumberPropertyEditor
{
	public ByteClassType() {
		// Passes null as the second argument, which NumberPropertyEditor receives unchanged.
		super(Byte.class, null);
	}
}
