package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.util.jar.JarFile;

class PluginLocation
{
	private final File file;
	private final ClassPathSource source;

	/**
	 * The source kind is fixed here: a file becomes a JAR source and a directory a directory
	 * source; anything else, or a failed open, gives no source.
	 */
	PluginLocation( File file ) {
		this.file = file;

		// cache source
		ClassPathSource s = null;
		try {
			if( file.isFile() )
				s = new JarClassPathEntry( file );
			else if( file.isDirectory() )
				s = new DirectorySource( file );
		} catch( IOException ex ) {
			// ignore
		}
		source = s;
	}

	ClassPathResource findEntry( String name ) {
		return (source != null) ? source.lookup( name ) : null;
	}

	boolean isStale() {
		// check whether the source is stale
		if( source != null )
			return source.isStale();

		// check whether a source, that did not exist when creating the cached source, has been created
		if( file.isFile() ) {
			// it seems a JAR file; try to open it
			try {
				JarFile jar = new JarFile( file );
				IoUtils.closeQuietly( jar );
			} catch( IOException ex ) {
				return false; // not a JAR file
			}
			return true; // it is a JAR file
		}
		if( file.isDirectory() )
			return true;

		return false;
	}

	File[] getDependencies() {
		return (source != null) ? source.getNestedFiles() : null;
	}
}
