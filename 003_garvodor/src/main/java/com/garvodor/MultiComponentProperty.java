/*
 * Class property for several selected components at once. The first component feeds the
 * superclass, and values count as equal only when every class name matches. Type parameters are
 * offered only if every component has them, and their edits apply to all components' auxiliary
 * objects together.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

public class MultiComponentProperty
	extends ComponentClassProperty
	implements ValueProperty
{
	private final FormComponent[] components;

	public MultiComponentProperty(DesignContext designerContext, FormComponent[] components) {
		// The array must be non-null and non-empty, since element 0 is read here.
		super( designerContext, components[0] );

		this.components = components;
	}

	@Override
	protected FormComponent[] getComponents() {
		return components;
	}

	@Override
	public boolean hasSameValues() {
		String className = components[0].getClassName();

		for (int i = 1; i < components.length; i++) {
			if (!className.equals( components[i].getClassName() ))
				return false;
		}
		return true;
	}

	@Override
	protected boolean hasTypeParameters() {
		for (FormComponent component : components) {
			if (!classHasTypeParameters( component ))
				return false;
		}
		return true;
	}

	@Override
	protected BindingHandle createTypeParameterProperty(PropertyDescriptor descriptor) {
		FormObject[] formObjects = new FormObject[components.length];
		for (int i = 0; i < formObjects.length; i++)
			formObjects[i] = components[i].auxiliary();
		return new MultiComponentPropertyEdit( designerContext, formObjects, null, descriptor );
	}
}
