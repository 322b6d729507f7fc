package com.garvodor;

/**
 * Interface for listeners that are asked by {@link ProjectClassLoaders}
 * whether they handle a name and are notified with a class loader and class name.
 */
public interface ResourceListener
{
	/**
	 * One accepting listener is enough for shouldHandle to return true.
	 */
	boolean accepts( String name );

	void onLoaderCreated( ClassLoader fdTarget, String prefix );
}
