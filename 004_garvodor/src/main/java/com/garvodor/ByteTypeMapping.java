package com.garvodor;

/**
 * Maps the byte primitive type and the {@link Byte byte wrapper} class.
 *
 */
public class ByteTypeMapping
	extends NumberConverter
{
	/**
	 * Pairs the Byte wrapper with the byte primitive, wrapper first.
	 */
	public ByteTypeMapping() {
		super( Byte.class, byte.class );
	}
}
