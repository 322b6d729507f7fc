package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Holds a component, a name and a value.
 */
class ComponentBinding2 {
	/**
	 * A plain mutable holder. All fields start out null.
	 */
	FormComponent component;
	String name;
	Object value;
}
