/*
 * Opens URL connections by pairing the requested URL with the CachedJarFile fixed at construction
 * in a new JarUrlConnection.
 */
package com.garvodor;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Stream handler that opens connections via a {@link CachedJarFile}.
 */
class ResourceURLStreamHandler
		extends URLStreamHandler
{
	private final CachedJarFile owner;

	ResourceURLStreamHandler( CachedJarFile owner ) {
		this.owner = owner;
	}

	@Override
	protected URLConnection openConnection( URL url )
		throws MalformedURLException
	{
		// A new connection is built on every call; nothing is cached or checked here.
		return new JarUrlConnection( owner, url );
	}
}
