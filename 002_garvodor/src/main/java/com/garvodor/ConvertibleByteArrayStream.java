package com.garvodor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * A byte array output stream whose bytes can be read back as an input stream without copying.
 */
class ConvertibleByteArrayStream
	extends ByteArrayOutputStream
{
	ConvertibleByteArrayStream( int size ) {
		super( size );
	}

	/**
	 * The bytes written so far; later writes do not change the returned stream's content.
	 */
	InputStream toInputStream() {
		return new ByteArrayInputStream( buf, 0, count );
	}
}
