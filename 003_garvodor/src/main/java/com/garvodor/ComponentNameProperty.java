/*
 * Supplies a default component name: for a FormAuxiliaryProperties object it is the name of that
 * object's component, and any other form object has no default (null).
 */
package com.garvodor;

import com.garvodor.model.FormAuxiliaryProperties;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

class ComponentNameProperty
	extends ComponentProperty
{
	public ComponentNameProperty( DesignContext model, FormObject target, Object context,
								  PropertyDescriptor descriptor )
	{
		super( model, target, context, descriptor );
	}

	@Override
	public Object getDefaultValue() {
		FormObject formObject = getFormObject();
		if( !(formObject instanceof FormAuxiliaryProperties) )
			return null;

		return ((FormAuxiliaryProperties)formObject).getComponent().getName();
	}
}
