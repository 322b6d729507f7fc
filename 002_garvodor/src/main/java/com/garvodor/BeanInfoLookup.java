package com.garvodor;

import com.garvodor.runtime.BeanInfoEx;

/**
 * A BeanInfo lookup by class or by class name.
 */
public interface BeanInfoLookup {
	Class<?> getClassByName( String className );

	boolean hasClass( String className );

	/**
	 * Lookups by Class and by class name are separate methods on the same source.
	 */
	BeanInfoEx getBeanInfo( Class<?> type );

	BeanInfoEx getBeanInfoByName( String className );
}
