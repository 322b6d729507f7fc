package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormObject;

/**
 * Service that can modify a value before it is stored in the form model.
 */
public interface ValueResolver
{
	/**
	 * Returns the value to store. It may set oldMessage to a message that is externalized after
	 * storing.
	 */
	public Object resolve( FormObject formObject, String propertyName, Object value,
		Object oldValue, DesignContext designer, ObjectHolder<FormMessage> oldMessage );
}
