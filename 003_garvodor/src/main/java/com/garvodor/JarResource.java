/*
 * Represents one named entry of a jar source, building its URL from the owner's base URL and
 * stream handler and reading its bytes through the owner's cached jar.
 */
package com.garvodor;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Looks up a resource from a JarSource.
 */
class JarResource extends Resource {
	final JarSource owner;
	final String entryName;

	JarResource(JarSource owner, String entryName) {
		this.owner = owner;
		this.entryName = entryName;
	}

	@Override
	URL getURL() {
		try {
			return new URL(owner.baseUrl, entryName, owner.handler);
		} catch(MalformedURLException ex) {
			return null;
		}
	}

	@Override
	InputStream openStream() throws IOException {
		// The entry is read fully into a byte-array stream, so later use does not depend on the
		// jar staying open.
		return owner.jarFile.readEntry(entryName);
	}
}
