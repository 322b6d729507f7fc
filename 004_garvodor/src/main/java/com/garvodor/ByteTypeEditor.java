/*
 * Configures NumberConverter for Byte values, passing null as second argument.
 */
package com.garvodor;

public class ByteTypeEditor extends NumberConverter {
	public ByteTypeEditor() {
		super(Byte.class, null);
	}
}
