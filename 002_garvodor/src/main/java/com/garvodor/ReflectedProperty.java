package com.garvodor;

import java.beans.IntrospectionException;

/**
 * Property whose default value comes from the code generator settings of the holder.
 */
class ReflectedProperty
	extends AxisPropertyDescriptor
{
	final DataSource holder;

	ReflectedProperty( String name, DataSource holder ) throws IntrospectionException {
		super( name );

		this.holder = holder;
	}

	@Override
	public Object getDefaultValue() {
		// Read on every call, so the default follows the holder's current code generator settings.
		// The boolean is boxed.
		return CodeGenSettings.load( holder ).isMemberVariableThis();
	}
}
