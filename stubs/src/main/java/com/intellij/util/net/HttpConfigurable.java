package com.intellij.util.net;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the HTTP settings of the IDE (none in the stand-in).
 */
public class HttpConfigurable
{
	private static final HttpConfigurable instance = new HttpConfigurable();

	public static HttpConfigurable getInstance() {
		return instance;
	}

	/**
	 * Opens a connection to the URL (the stand-in has no proxy settings to apply).
	 */
	public URLConnection prepareURL( String url ) {
		try {
			return new URL( url ).openConnection();
		} catch( IOException ex ) {
			throw new UncheckedIOException( ex );
		}
	}
}
