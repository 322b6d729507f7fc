/*
 * Describes a named property whose default is looked up on each call from the code generation
 * settings for the context's current language.
 */
package com.garvodor;

import java.beans.IntrospectionException;

class CodeGenPropertyDescriptor
	extends DefaultPropertyDescriptor
{
	final BorderFactory2 factory;

	CodeGenPropertyDescriptor(final BorderFactory2 factory, final String name)
		throws IntrospectionException
	{
		super(name);

		this.factory = factory;
	}

	@Override
	public Object getDefaultValue() {
		CodeGenSettings settings = CodeGenSettings.forLanguage(factory.context.getLanguage());
		return settings.getDefaultValue();
	}
}
