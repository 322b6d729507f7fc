/*
 * Loader that treats any name without an image or .properties extension as known. It turns every
 * file, path, zip entry or stream it reads into a ResourceEntryImpl, and the file-based readers
 * pass only the name. isCompatible rejects every name.
 */
package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class NonResourceFileFilter
	implements FormDataLoader
{
	@Override
	public boolean isKnown( String name ) {
		// Matching is case-sensitive, so "logo.PNG" counts as known.
		return !(
			name.endsWith( ".gif" ) ||
			name.endsWith( ".jpeg" ) || name.endsWith( ".jpg" ) ||
			name.endsWith( ".png" ) ||
			name.endsWith( ".svg" ) ||
			name.endsWith( ".properties" ) );
	}

	@Override
	public boolean isCompatible( String name, ClassIndexCache cci ) {
		return false;
	}

	@Override
	public FormItem readFile( String name, File file ) {
		return new ResourceEntryImpl( name );
	}

	@Override
	public FormItem readPath( String name, Path path ) {
		return new ResourceEntryImpl( name );
	}

	@Override
	public FormItem readZipEntry( String name, ZipFile zipFile, ZipEntry zipEntry ) {
		return new ResourceEntryImpl( name );
	}

	@Override
	public FormItem readFrom( ObjectInputStream in ) throws IOException, ClassNotFoundException {
		// The stream goes to the ResourceEntryImpl constructor, and its IOException and
		// ClassNotFoundException pass through to the caller.
		return new ResourceEntryImpl( in );
	}
}
