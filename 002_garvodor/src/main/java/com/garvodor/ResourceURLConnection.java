/*
 * Serves a single entry of a JarArchive through the URLConnection API. The entry name is taken
 * from the URL, streams and sizes come from the archive, and the content type is computed once and
 * cached.
 */
package com.garvodor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * URL connection to a resource in JAR file.
 */
class ResourceURLConnection
	extends URLConnection
{
	private final JarArchive archive;
	private final String entryName;
	private String contentType;

	protected ResourceURLConnection( JarArchive archive, URL url )
		throws MalformedURLException
	{
		super( url );

		this.archive = archive;

		String file = url.getFile();
		// Everything after the first "!/" is the entry name, so "file:/a.jar!/img/x.png" yields
		// "img/x.png"; a URL without "!/" fails at construction.
		int idx = file.indexOf( "!/" );
		if( idx < 0 )
			throw new MalformedURLException( "no !/ found in url spec:" + file );
		entryName = file.substring( idx + 2 );
	}

	@Override
	public void connect() {
		// Only sets the flag; each getInputStream call opens a fresh entry stream.
		connected = true;
	}

	@Override
	public InputStream getInputStream()
		throws IOException
	{
		return archive.openEntry( entryName );
	}

	@Override
	public int getContentLength() {
		return archive.getEntrySize( entryName );
	}

	@Override
	public String getContentType() {
		// Guesses from the entry's leading bytes first, then from its name, and finally falls back
		// to "content/unknown". A read failure just falls through to the name guess.
		if( contentType == null ) {
			try( InputStream in = archive.openEntry( entryName ) ) {
				contentType = guessContentTypeFromStream( new BufferedInputStream( in ) );
			} catch( IOException ex ) {
				// ignore
			}

			if( contentType == null )
				contentType = guessContentTypeFromName( entryName );
			if( contentType == null )
				contentType = "content/unknown";
		}

		return contentType;
	}
}
