package com.garvodor;

import java.beans.IndexedPropertyDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Helpers for bean classes and their descriptors.
 */
class ClassUtils
{
	/**
	 * Whether the property is an indexed property.
	 */
	static boolean isIndexed( PropertyDescriptor descriptor ) {
		return descriptor instanceof IndexedPropertyDescriptor;
	}
}
