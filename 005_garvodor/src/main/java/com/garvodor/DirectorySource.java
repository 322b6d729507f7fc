package com.garvodor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A directory used as a class path entry.
 */
class DirectorySource
	extends ClassPathSource
{
	private final File root;

	private final HashMap<File,Long> timestamps = new HashMap<>();

	/**
	 * Creates a class path source for the given directory.
	 *
	 * @param root the directory
	 */
	DirectorySource( File root ) {
		this.root = root;
	}

	@Override
	ClassPathResource lookup( String name ) {
		File file = new File( root, name.replace( '/', File.separatorChar ) );

		synchronized( timestamps ) {
			// remember timestamp
			if( !timestamps.containsKey( file ) )
				timestamps.put( file, file.lastModified() );
		}

		// check whether file exists
		if( !file.exists() )
			return null;

		// file found
		return new DirectoryResource( this, file );
	}

	@Override
	boolean isStale() {
		// Stale if any looked-up file has changed, appeared or vanished since its first lookup.
		synchronized( timestamps ) {
			for( Map.Entry<File, Long> e : timestamps.entrySet() ) {
				if( e.getKey().lastModified() != e.getValue() )
					return true;
			}
			return false;
		}
	}
}
