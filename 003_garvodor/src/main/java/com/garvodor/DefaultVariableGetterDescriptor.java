/*
 * Descriptor whose createProperty returns a new DefaultVariableGetterProperty on every call,
 * passing the design context, target, context and itself as that property's descriptor.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;

/**
 * Property descriptor that creates {@link DefaultVariableGetterProperty} instances.
 */
final class DefaultVariableGetterDescriptor
	extends DefaultPropertyDescriptor
{
	DefaultVariableGetterDescriptor( String name )
		throws IntrospectionException
	{
		super( name );
	}

	@Override
	public BindingHandle createProperty( DesignContext model, FormObject target,
										 Object context ) {
		return new DefaultVariableGetterProperty( model, target, context, this );
	}
}
