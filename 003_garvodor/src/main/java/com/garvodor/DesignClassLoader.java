/*
 * Class loader that delegates to the given parent and adds no behavior.
 */
package com.garvodor;

//---- class DesignClassLoader --------------------------------------------------------------------------------------------

class DesignClassLoader
	extends ClassLoader
{
	DesignClassLoader( ClassLoader parent ) {
		super( parent );
	}
}
