/*
 * A property shared by several selected components. The first component stands for the group in
 * the base class, and this subclass supplies the full array for the all-same-class and
 * all-editable checks. Editing creates one ObjectsPropertyImpl over the auxiliary objects of every
 * component.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

/**
 * Multi-component property.
 *
 */
public class MultiComponentProperty
	extends BaseComponentProperty
	implements MultiComponentMarker
{
	private final FormComponent[] components;

	public MultiComponentProperty(DesignContext refresher, FormComponent[] components) {
		// components[0] throws on an empty array, so callers must pass at least one component.
		super( refresher, components[0] );
		this.components = components;
	}

	@Override
	protected FormComponent[] getFormComponents() {
		return components;
	}

	@Override
	public boolean allSameClass() {
		String className = components[0].getClassName();
		// Every class name is compared with the first; a single component always yields true.
		for( int i = 1; i < components.length; i++ )
			if( !className.equals( components[i].getClassName() ) )
				return false;
		return true;
	}

	@Override
	protected boolean allComponentsEditable() {
		for( FormComponent component : components )
			if( !isComponentEditable( component ) )
				return false;
		return true;
	}

	@Override
	protected FormProperty createProperty( PropertyDescriptor descriptor ) {
		FormObject[] objects = new FormObject[components.length];
		// Auxiliary objects keep the same order as the components array.
		for( int i = 0; i < objects.length; i++ )
			objects[i] = components[i].auxiliary();
		return new ObjectsPropertyImpl(
				refresher, objects, null, descriptor );
	}
}
