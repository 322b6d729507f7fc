/*
 * Property descriptor whose default value is not fixed. It is read from the code generation
 * settings of the given data source each time it is requested.
 */
package com.garvodor;

import java.beans.IntrospectionException;

class PropertyValueDescriptor
	extends AxisPropertyDescriptor
{
	final DataSource context;

	PropertyValueDescriptor( String value, DataSource context )
		throws IntrospectionException
	{
		super( value );
		this.context = context;
	}

	@Override
	public Object getDefaultValue() {
		return CodeGenSettings.load( context ).getVariableModifiers();
	}
}
