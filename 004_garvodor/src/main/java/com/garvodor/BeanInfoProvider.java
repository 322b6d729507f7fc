package com.garvodor;

import com.garvodor.runtime.BeanInfoEx;

/**
 * Class providing access to BeanInfos.
 *
 */
public interface BeanInfoProvider
{
	/**
	 * Gets the bean info for the specified class.
	 */
	public BeanInfoEx getBeanInfo( Class<?> c );

	/**
	 * Gets the bean info for the specified class.
	 */
	public BeanInfoEx getBeanInfoByName( String className );

	/**
	 * Loads the specified class.
	 */
	public Class<?> loadClass( String className );

	/**
	 * Returns whether the specified class is known.
	 */
	public boolean isKnownClass( String className );
}
