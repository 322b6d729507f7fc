package com.garvodor;

import com.garvodor.model.FormObject;

/**
 * Helper class that holds a form object and a property
 *
 */
class FormObjectHolder
{
	/**
	 * All fields start as null and are assigned directly; there are no accessors.
	 */
	FormObject formObject;
	String propertyName;
	String propertyValue;
}
