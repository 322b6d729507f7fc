package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class NonResourceFileFilter
	implements EntryReader
{
	@Override
	public boolean accept( String name ) {
		return !(
			name.endsWith( ".gif" ) ||
			name.endsWith( ".jpeg" ) || name.endsWith( ".jpg" ) ||
			name.endsWith( ".png" ) ||
			name.endsWith( ".svg" ) ||
			name.endsWith( ".properties" ) );
	}

	@Override
	public boolean isCached( String name, ClassIndexCache cci ) {
		return false;
	}

	@Override
	public FormFile createEntry( String name, File file ) {
		return new ResourceEntryImpl( name );
	}

	@Override
	public FormFile createEntry( String name, Path path ) {
		return new ResourceEntryImpl( name );
	}

	@Override
	public FormFile createEntry( String name, ZipFile zipFile, ZipEntry zipEntry ) {
		return new ResourceEntryImpl( name );
	}

	@Override
	public FormFile createEntry( ObjectInputStream in ) throws IOException, ClassNotFoundException {
		return new ResourceEntryImpl( in );
	}
}
