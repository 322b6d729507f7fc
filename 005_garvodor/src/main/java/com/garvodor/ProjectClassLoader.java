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
}
