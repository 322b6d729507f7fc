package com.garvodor;

import java.beans.IntrospectionException;

/**
 * Descriptor for properties that provide defaults that cannot be
 * defined using constant values.
 */
final class ModelStringDescriptor
	extends DefaultPropertyDescriptor
{
	final FormProject model;

	ModelStringDescriptor( String name, FormProject model )
		throws IntrospectionException
	{
		super( name );
		this.model = model;
	}

	/**
	 * Settings are loaded on every request, so the default follows the project's current
	 * variableModifiers.
	 */
	@Override
	public Object getDefaultValue() {
		// use variableModifiers value as default
		return CodeGenSettings.load( model ).getVariableModifiers();
	}
}
