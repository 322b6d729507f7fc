package com.garvodor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

abstract class Resource {
	abstract URL getURL();

	abstract InputStream openStream()
			throws IOException;

	byte[] getBytes()
			throws IOException {
		// For an ExposedByteArrayInputStream the whole backing array is returned, shared with the
		// stream and regardless of its position.
		InputStream is = openStream();

		// use underlying byte array directly if is an ExposedByteArrayInputStream
		if (is instanceof ExposedByteArrayInputStream)
			return ((ExposedByteArrayInputStream) is).getBuffer();

		// otherwise convert stream into byte array
		return StreamUtils.readResource(is);
	}
}
