/*
 * Wraps a JAR file or a directory as a resource root, choosing a JAR or directory locator once at
 * construction; lookups and file listings return null when no locator could be made.
 */
package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.util.jar.JarFile;

class ResourceRoot
{
	private final File file;
	private final FileSource resourceLocator;

	ResourceRoot( File file ) {
		this.file = file;

		// If the path is neither a file nor a directory, or the locator constructor throws
		// IOException, the locator stays null and isReadable falls back to checking the file
		// itself.
		FileSource locator = null;
		try {
			if( file.isFile() )
				locator = new JarFileSource( file );
			else if( file.isDirectory() )
				locator = new DirectoryResourceLocator( file );
		} catch( IOException ex ) {
			// ignore
		}
		this.resourceLocator = locator;
	}

	ResourceSource findEntry( String path ) {
		return (resourceLocator != null)
			? resourceLocator.resolveFile( path )
			: null;
	}

	boolean isReadable() {
		if( resourceLocator != null )
			return resourceLocator.isAvailable();

		if( file.isFile() ) {
			// check whether file is a valid and accessible JAR file
			try {
				new JarFile( file ).close();
				return true;
			} catch( IOException ex ) {
				return false;
			}
		}

		return file.isDirectory();
	}

	File[] getFiles() {
		return (resourceLocator != null)
			? resourceLocator.getFiles()
			: null;
	}
}
