/*
 * Copies every write and flush to two streams, out1 first. If out1 throws, the call ends before
 * out2 receives the bytes.
 */
package com.garvodor;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that writes everything to two streams, e.g. the console and a log file.
 */
class TeeOutputStream
	extends OutputStream
{
	private final OutputStream out1;
	private final OutputStream out2;

	TeeOutputStream( OutputStream out1, OutputStream out2 ) {
		this.out1 = out1;
		this.out2 = out2;
	}

	@Override
	public void write( int b ) throws IOException {
		out1.write( b );
		out2.write( b );
	}

	@Override
	public void write( byte[] b, int off, int len ) throws IOException {
		out1.write( b, off, len );
		out2.write( b, off, len );
	}

	@Override
	public void flush() throws IOException {
		out1.flush();
		out2.flush();
	}

	@Override
	public void close() throws IOException {
		// The finally still closes out2 when closing out1 throws. If both throw, the exception
		// from out2 is the one that propagates.
		try {
			out1.close();
		} finally {
			out2.close();
		}
	}
}
