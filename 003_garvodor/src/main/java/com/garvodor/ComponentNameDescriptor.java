package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;

/**
 * Property descriptor that creates {@link ComponentNameProperty2} instances.
 */
final class ComponentNameDescriptor
	extends DefaultPropertyDescriptor
{
	ComponentNameDescriptor( String name )
		throws IntrospectionException
	{
		super( name );
	}

	/**
	 * Each call returns a new ComponentNameProperty2 for the given target and context.
	 */
	@Override
	public BindingHandle createProperty( DesignContext model, FormObject target,
										 Object context ) {
		return new ComponentNameProperty2( model, target, context, this );
	}
}
