/*
 * Class property for a selection of several components. The base class is built from the first
 * component, while the overrides answer for all of them: values count as the same only when every
 * class name matches, and the selection counts as generic only when each component is generic. The
 * type-parameter editor spans every component's auxiliary object.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

public class MultiComponentSelection
	extends ComponentClassProperty
	implements ValueProperty
{
	private final FormComponent[] components;

	/**
	 * @param components array of components
	 */
	public MultiComponentSelection( DesignContext context, FormComponent[] components ) {
		// components must hold at least one element; an empty array throws
		// ArrayIndexOutOfBoundsException here.
		super( context, components[0] );
		this.components = components;
	}

	@Override
	protected FormComponent[] getComponents() {
		return components;
	}

	@Override
	public boolean hasSameValues() {
		String className = components[0].getClassName();
		for( int i = 1; i < components.length; i++ ) {
			if( !className.equals( components[i].getClassName() ) )
				return false;
		}

		return true;
	}

	@Override
	protected boolean isGenericComponent() {
		for( FormComponent c : components ) {
			if( !isGenericClass( c ) )
				return false;
		}
		return true;
	}

	@Override
	protected BindingHandle createTypeParameterProperty( PropertyDescriptor pd ) {
		FormObject[] aux = new FormObject[components.length];
		for( int i = 0; i < aux.length; i++ )
			aux[i] = components[i].auxiliary();

		return new MultiComponentPropertyEdit( context, aux, null, pd );
	}
}
