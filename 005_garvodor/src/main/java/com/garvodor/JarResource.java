/*
 * Refers to one named entry inside a JAR classpath entry. Its URL resolves against the owner's
 * "jar:...!/" URL through the owner's ResourceCache handler, and its stream comes from the owner's
 * archive index.
 */
package com.garvodor;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class JarResource
	extends ClassPathResource
{
	final String entryName;
	final JarClassPathEntry owner;

	JarResource( JarClassPathEntry owner, String entryName ) {
		this.owner = owner;
		this.entryName = entryName;
	}

	@Override
	URL toUrl() {
		try {
			return new URL( owner.jarUrl, entryName, owner.resourceCache );
		} catch( MalformedURLException ex ) {
			// A malformed URL gives null instead of an exception.
			return null;
		}
	}

	@Override
	InputStream openStream()
		throws IOException
	{
		return owner.jarIndex.openEntry( entryName );
	}
}
