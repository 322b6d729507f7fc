package com.garvodor;

import java.beans.IntrospectionException;

/**
 * Descriptor whose default value comes from the code generator settings.
 */
final class ModelOptionDescriptor
	extends DefaultPropertyDescriptor
{
	final FormProject model;

	ModelOptionDescriptor( String name, FormProject model )
		throws IntrospectionException
	{
		super( name );

		this.model = model;
	}

	/**
	 * Loaded on every request, so the default follows the project's memberVariableThis setting.
	 */
	@Override
	public Object getDefaultValue() {
		// use memberVariableThis value as default
		return CodeGenSettings.load( model ).isMemberVariableThis();
	}
}
