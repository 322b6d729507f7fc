/*
 * Serves jar URLs by taking the text after !/ as an entry name in a cached jar, with content,
 * length and type all answered by that jar rather than by a real connection.
 */
package com.garvodor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * URL connection for entries of a cached jar file.
 */
class JarUrlConnection extends URLConnection {
	private final CachedJarFile jarFile;
	private final String entryName;
	private String contentType;

	protected JarUrlConnection(CachedJarFile jarFile, URL url)
			throws MalformedURLException
	{
		super(url);
		this.jarFile = jarFile;
		String file = url.getFile();

		int pos = file.indexOf("!/");
		if (pos < 0)
			throw new MalformedURLException("no !/ found in url spec:" + file);

		// The entry name starts two characters past the separator: file:/x.jar!/a/b.txt gives
		// a/b.txt.
		entryName = file.substring(pos + 2);
	}

	@Override
	public void connect() {
		// Connecting only sets the flag and opens nothing.
		connected = true;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return jarFile.readEntry(entryName);
	}

	@Override
	public int getContentLength() {
		return jarFile.getEntrySize(entryName);
	}

	@Override
	public String getContentType() {
		// The type is computed once and then reused: first by sniffing the entry's leading bytes,
		// then from its name, then the content/unknown fallback.
		if(contentType == null) {
			try(InputStream in = jarFile.readEntry(entryName)) {
				contentType = guessContentTypeFromStream(new BufferedInputStream(in));
			} catch(IOException e) {
				// ignore
			}
			if(contentType == null)
				contentType = guessContentTypeFromName(entryName);
			if(contentType == null)
				contentType = "content/unknown";
		}
		return contentType;
	}
}
