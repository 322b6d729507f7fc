/*
 * Each URL gets a new ResourceURLConnection that shares this handler's JarArchive. The handler
 * holds no other state.
 */
package com.garvodor;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * URL stream handler that opens connections through a {@link JarArchive}.
 */
class ResourceStreamHandler
	extends URLStreamHandler
{

	ResourceStreamHandler( JarArchive resolver ) {
		this.resolver = resolver;
	}

	@Override
	protected URLConnection openConnection( URL url ) throws MalformedURLException {
		return new ResourceURLConnection( resolver, url );
	}

	private final JarArchive resolver;
}
