package com.garvodor;

/**
 * Selects classes by name; the loader and path the names refer to come through setClassPath.
 */
public interface ClassFilter
{
	/**
	 * Returns whether the given class name is accepted.
	 */
	boolean accept( String className );

	/**
	 * Tells the filter the class loader and class path of the classes.
	 */
	void setClassPath( ClassLoader classLoader, String classPath );
}
