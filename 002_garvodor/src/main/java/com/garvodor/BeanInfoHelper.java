package com.garvodor;

import java.beans.BeanInfo;

/**
 * Helper for dealing with BeanInfo.
 *
 */
public interface BeanInfoHelper
{
	/**
	 * Check whether the bean info is hidden.
	 *
	 * @param desc the bean info
	 * @return Whether the bean info is hidden or not.
	 */
	Boolean isHidden( BeanInfo desc );

	/**
	 * Gets the display name of the bean info.
	 *
	 * @param desc the bean info
	 * @return The display name.
	 */
	String getDisplayName( BeanInfo desc );

	/**
	 * Resolves the bean class for a given (possible intermediate) class.
	 *
	 * @param intermediateClass the class to resolve
	 * @return The resulting bean class.
	 */
	Class<?> resolveClass( Class<?> intermediateClass );

	/**
	 * Check whether the given class is supported by this implementation.
	 *
	 * @param c the class to check
	 * @return Returns {@code true} if the class is supported.
	 */
	boolean isSupported( Class<?> c );
}
