package com.garvodor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * ByteArrayOutputStream that passes its contents to the owner file when closed.
 */
class CallbackByteStream
	extends ByteArrayOutputStream
{
	final EclipseResourceFile owner;
	private boolean closed;

	CallbackByteStream(EclipseResourceFile file, int size) {
		super(size);

		this.owner = file;
	}

	@Override
	public void close()
		throws IOException
	{
		// Closing is idempotent: the owner receives the contents only once.
		if (closed)
			return;
		closed = true;

		super.close();
		// buf is the internal array; only its first count bytes are valid.
		owner.writeContents(buf, count);
	}
}
