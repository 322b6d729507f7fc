package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormObject;

/**
 * Resolves property values of form objects.
 */
public interface ValueResolver {
	/**
	 * Resolves the given value and value type of the
	 * specified property of the specified component.
	 */
	Object resolve( FormObject component, String propertyName,
		Object value, Object valueType, DesignContext designer,
		ObjectHolder<FormMessage> valueWrapper);
}
