package com.garvodor;

/**
 * Is told when a class of the accepted packages is loaded by a project class loader.
 */
interface ClassLoadListener
{
	boolean acceptsPackage( String fullClassName );
	void onClassLoaded( ClassLoader loader, String fullClassName );
}
