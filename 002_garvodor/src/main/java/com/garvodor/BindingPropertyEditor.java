/*
 * Property editor for a bound property. It shows no text, exposes its value as a FormNode through
 * getGradientCycle and takes its tooltip from the property's binding; createEditor returns a new
 * editor for the same property.
 */
package com.garvodor;

import java.beans.PropertyEditor;

/**
 * A Binding property editor.
 */
class BindingPropertyEditor
	extends BasePropertyEditor
	implements EditorWrapper
{
	final PropertyInfo property;

	BindingPropertyEditor( PropertyInfo property ) {
		super();

		this.property = property;
	}

	@Override
	public PropertyEditor createEditor() {
		return new BindingPropertyEditor( property );
	}

	@Override
	public String getAsText() {
		return null;
	}

	@Override
	public FormNode getGradientCycle() {
		return (FormNode) getValue();
	}

	@Override
	public String getToolTipText() {
		return BindingUtils.getToolTip( property.binding );
	}
}
