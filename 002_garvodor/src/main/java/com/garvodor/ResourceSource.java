/*
 * Source of a resource as a URL and an input stream. getBytes returns a BufferedByteStream's
 * buffer directly, or otherwise reads the stream.
 */
package com.garvodor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

abstract class ResourceSource
{
	abstract URL getURL();
	abstract InputStream getInputStream() throws IOException;

	byte[] getBytes() throws IOException {
		InputStream in = getInputStream();
		if (in instanceof BufferedByteStream)
			return ((BufferedByteStream)in).getBuffer();
		return StreamUtils.readResource(in);
	}
}
