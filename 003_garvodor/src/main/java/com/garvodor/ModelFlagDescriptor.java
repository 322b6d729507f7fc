package com.garvodor;

import java.beans.IntrospectionException;

/**
 * Descriptor whose default value comes from the code generator settings.
 */
final class ModelFlagDescriptor
	extends DefaultPropertyDescriptor
{
	final FormProject model;

	ModelFlagDescriptor( String name, FormProject model )
		throws IntrospectionException
	{
		super( name );

		this.model = model;
	}

	/**
	 * Loaded on every request, so the default follows the project's memberVariablePrefix.
	 */
	@Override
	public Object getDefaultValue() {
		// use memberVariablePrefix value as default
		return CodeGenSettings.load( model ).getMemberVariablePrefix();
	}
}
