package com.garvodor;

import java.io.File;

/**
 * A file-based root with an optional package prefix.
 *
 * If a prefix is given, only resource names starting with the prefix path
 * are found, and they are looked up without the prefix.
 */
class PrefixedFileRoot
		extends ClassPathEntry
{
	private final String prefix;

	PrefixedFileRoot( File base, String prefix ) {
		super( base );
		// E.g. prefix "com.x" becomes "com/x/", so "com/x/A.class" is looked up as "A.class"; the
		// trailing slash keeps "com/xy/" from matching.
		this.prefix = (prefix != null) ? prefix.replace( '.', '/' ).concat( "/" ) : null;
	}

	@Override
	Resource getResource( String name ) {
		if( prefix != null ) {
			if( !name.startsWith( prefix ) )
				return null;
			name = name.substring( prefix.length() );
		}
		return super.getResource( name );
	}
}
