package com.garvodor;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Adds no behavior of its own: lookups go to the parent first, then to the given URLs.
 */
class ProjectClassLoader
	extends URLClassLoader
{
	ProjectClassLoader( URL[] urls, ClassLoader parent ) {
		super( urls, parent );
	}

	/**
	 * Whether the class file is in one of the given URLs (not in the parent).
	 */
	boolean hasClass( String className ) {
		return findResource( className.replace( '.', '/' ) + ".class" ) != null;
	}
}
