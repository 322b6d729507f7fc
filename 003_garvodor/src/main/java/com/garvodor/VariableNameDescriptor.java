/*
 * Descriptor whose createProperty returns a new VariableNameProperty on every call, passing the
 * design context, target, context and itself as its descriptor.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;

/**
 * Property descriptor that creates {@link VariableNameProperty} instances.
 */
final class VariableNameDescriptor
	extends DefaultPropertyDescriptor
{
	VariableNameDescriptor( String name )
		throws IntrospectionException
	{
		super( name );
	}

	@Override
	public BindingHandle createProperty( DesignContext model, FormObject target,
										 Object context ) {
		return new VariableNameProperty( model, target, context, this );
	}
}
