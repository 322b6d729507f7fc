package com.garvodor;

import com.garvodor.model.FormComponent;

import java.beans.PropertyEditor;

/**
 * Editable property for an array with a value for each selected component.
 */
public class ComponentArrayProperty
	extends FormNode
{
	private final FormComponent[] components;

	public ComponentArrayProperty(
		DesignContext	owner,
		FormComponent[]	components )
	{
		// Components must be null or non-empty. Element 0 becomes the node's component.
		super( owner, components != null ? components[0] : null );
		this.components = components;
	}

	protected ComponentArrayProperty( DesignContext owner ) {
		// Components stay null here, so getComponentCount and getComponentName must be overridden.
		this( owner, null );
	}


	@Override
	public PropertyEditor createPropertyEditor() {
		return new ComponentArrayEditor( this );
	}

	/**
	 * Returns the number of components.
	 *
	 * @return number of components
	 */
	protected int getComponentCount() {
		return components.length;
	}

	/**
	 * Returns name of component with given index.
	 *
	 * @param index index of the component
	 * @return name of the component
	 */
	protected String getComponentName( int index ) {
		return components[index].getName();
	}
}
