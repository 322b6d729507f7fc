package com.garvodor;

import java.io.ByteArrayInputStream;

/**
 * A byte-array input stream that exposes its buffer.
 */
class ExposedByteArrayInputStream
		extends ByteArrayInputStream
{
	ExposedByteArrayInputStream( byte[] buf ) {
		super( buf );
	}

	/**
	 * The backing array itself, not a copy.
	 */
	byte[] getBuffer() {
		return buf;
	}
}
