/*
 * Presents an array of form components as a name property edited through a list editor. The first
 * component feeds the superclass, and the count and per-row names come straight from the array.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.beans.PropertyEditor;

public class ComponentArrayProperty
	extends NameProperty
{
	private final FormComponent[] components;

	public ComponentArrayProperty(DesignContext designerContext, FormComponent[] components) {
		// A non-null array must hold at least one element, because element 0 is read here.
		super( designerContext, (components != null) ? components[0] : null );
		this.components = components;
	}

	protected ComponentArrayProperty(DesignContext designerContext) {
		this( designerContext, null );
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return new CustomListEditor( this );
	}

	protected int getComponentCount() {
		return components.length;
	}

	protected String getComponentName(int row) {
		return components[row].getName();
	}
}
