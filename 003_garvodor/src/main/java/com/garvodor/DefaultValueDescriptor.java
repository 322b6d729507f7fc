package com.garvodor;

import java.beans.IntrospectionException;

/**
 * Descriptor for properties that provide defaults that cannot be
 * defined using constant values.
 */
final class DefaultValueDescriptor
	extends DefaultPropertyDescriptor
{
	DefaultValueDescriptor( String name )
		throws IntrospectionException
	{
		super( name );
	}

	/**
	 * Read from the preferences on every request rather than fixed at construction.
	 */
	@Override
	public Object getDefaultValue() {
		// use local-by-default value as default
		return JavaCodeGenPrefs.isDefaultVariableLocal();
	}
}
