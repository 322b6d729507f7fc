package com.garvodor;

import java.io.ByteArrayInputStream;

/**
 * Byte input stream that returns the internally used byte array.
 */
class BufferedByteStream
	extends ByteArrayInputStream
{
	BufferedByteStream( byte[] buf ) {
		super( buf );
	}

	/**
	 * Returns the internal array itself, so changes to it show up in later reads.
	 */
	byte[] getBuffer() {
		return buf;
	}
}
