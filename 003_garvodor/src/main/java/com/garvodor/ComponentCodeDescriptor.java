package com.garvodor;

import java.beans.IntrospectionException;

/**
 * Descriptor whose default value comes from the component registry.
 */
final class ComponentCodeDescriptor
	extends DefaultPropertyDescriptor
{
	final FormProject model;

	ComponentCodeDescriptor( String name, FormProject model )
		throws IntrospectionException
	{
		super( name );

		this.model = model;
	}

	/**
	 * Loaded from the registry on every request, not cached in this descriptor.
	 */
	@Override
	public Object getDefaultValue() {
		// default value comes from component registry
		return ComponentRegistry.load( model ).getComponentCode();
	}
}
