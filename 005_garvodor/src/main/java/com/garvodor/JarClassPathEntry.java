package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * A classpath entry which represents a single JAR file.
 */
class JarClassPathEntry
	extends ClassPathSource
{
	private final File jarFile;

	// modification time of the JAR when it was opened
	private final long lastModified;

	final URL jarUrl;
	final JarArchive jarIndex;
	final ResourceCache resourceCache;

	JarClassPathEntry( File jarFile )
		throws IOException
	{
		this.jarFile = jarFile;

		lastModified = jarFile.lastModified();

		// URL to JAR
		jarUrl = new URL( "jar", "", -1, jarFile.toURI().toURL() + "!/" );

		// read index of JAR
		jarIndex = ArchiveCache.open( jarFile );

		// stream handler used for resource URLs
		resourceCache = new ResourceCache( jarIndex );
	}

	@Override
	ClassPathResource findResource( String name ) {
		return jarIndex.hasEntry( name ) ? new JarResource( this, name ) : null;
	}

	@Override
	boolean isModified() {
		return jarFile.lastModified() != lastModified;
	}

	@Override
	File[] getNestedFiles() {
		return jarIndex.getClassPathFiles();
	}
}
