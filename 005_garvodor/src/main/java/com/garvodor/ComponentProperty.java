/*
 * Mutable holder for a component, one property name and that property's value, as displayed by
 * PropertyWarningPanel.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class ComponentProperty {
	FormComponent component;
	String propertyName;
	Object propertyValue;
}
