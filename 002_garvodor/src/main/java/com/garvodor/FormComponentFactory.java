/*
 * Property descriptor for one named property whose items are FormComponentBinding objects, each
 * built from the designer, the model object, the value and this descriptor.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;

/**
 * Form-component property factory.
 */
class FormComponentFactory
	extends AxisPropertyDescriptor
{
	FormComponentFactory( String propertyName )
		throws IntrospectionException
	{
		super( propertyName );
	}

	@Override
	public BindingHandle createItem( DesignContext formDesigner, FormObject modelObject, Object value )
	{
		return new FormComponentBinding( formDesigner, modelObject, value, this );
	}
}
