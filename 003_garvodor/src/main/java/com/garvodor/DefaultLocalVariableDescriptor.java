/*
 * Descriptor whose createProperty returns a new DefaultLocalVariableProperty on every call,
 * passing the design context, target, context and itself as that property's descriptor.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;

/**
 * Property descriptor that creates {@link DefaultLocalVariableProperty} instances.
 */
final class DefaultLocalVariableDescriptor
	extends DefaultPropertyDescriptor
{
	DefaultLocalVariableDescriptor( String name )
		throws IntrospectionException
	{
		super( name );
	}

	@Override
	public BindingHandle createProperty( DesignContext model, FormObject target,
										 Object context ) {
		return new DefaultLocalVariableProperty( model, target, context, this );
	}
}
