package com.garvodor;

import java.beans.IntrospectionException;

class PropertyValueDescriptor
	extends AxisPropertyDescriptor
{
	final FormElement context;

	PropertyValueDescriptor( String value, FormElement context )
		throws IntrospectionException
	{
		super( value );
		this.context = context;
	}

	@Override
	public Object getDefaultValue() {
		return JavaCodeGeneratorSettings.getInstance( context ).getVariableModifiers();
	}
}
