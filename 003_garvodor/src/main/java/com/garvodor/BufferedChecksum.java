package com.garvodor;

import java.util.zip.Adler32;

/**
 * Adler-32 checksum that buffers written long values
 * and updates the checksum when the buffer is full or the value is read.
 */
class BufferedChecksum
	extends Adler32
{
	private final byte[] buffer = new byte[512];
	private int count;

	void writeLong( long v ) {
		for( int n = 0; n < 8; n++ ) {
			// Writes the long little-endian: n=0 stores the lowest byte.
			buffer[count] = (byte) (v >> (n << 3));
			count++;
		}

		// 512 is a multiple of 8, so the buffer fills after exactly 64 longs and never overflows.
		if( count >= buffer.length )
			flushBuffer();
	}

	private void flushBuffer() {
		update( buffer, 0, count );
		count = 0;
	}

	@Override
	public long getValue() {
		// Pending bytes are flushed first so the value covers every long written.
		if( count > 0 )
			flushBuffer();

		return super.getValue();
	}
}
