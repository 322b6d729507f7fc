package com.garvodor;

import com.garvodor.runtime.BeanInfoEx;

/**
 * Provides bean information classes.
 */
public interface BeanInfoLookup
{
	/**
	 * Returns the bean information of the given class.
	 */
	BeanInfoEx getBeanInfo( Class<?> beanClass );

	/**
	 * Returns the bean information of the given class.
	 */
	BeanInfoEx getBeanInfo( String beanClassName );

	/**
	 * Load class in the context of designer.
	 */
	Class<?> loadClass( String binaryNameOrTag );

	/**
	 * Checks whether class is available in the context of designer.
	 */
	boolean hasClass( String binaryNameOrTag );
}
