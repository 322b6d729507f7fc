/*
 * Declares one callback that produces a form object's property value from resolved and default
 * values, a context and a message holder.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormObject;

/**
 * Resolves property values of form objects.
 * 
 */
public interface PropertyResolver {
	Object resolveProperty(FormObject object, String propertyName, Object resolvedValue,
			Object defaultValue, DesignContext context, ObjectHolder<FormMessage> holder);

}
