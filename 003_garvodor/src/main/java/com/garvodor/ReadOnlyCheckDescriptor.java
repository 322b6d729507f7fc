package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;

/**
 * Descriptor whose property warns if it and the property of the base descriptor are both true.
 */
final class ReadOnlyCheckDescriptor
	extends DefaultPropertyDescriptor
{
	/**
	 * The property whose value is checked together with this one in
	 * ReadOnlyCheckProperty.getWarning.
	 */
	final DefaultPropertyDescriptor baseDescriptor;

	ReadOnlyCheckDescriptor( String name, DefaultPropertyDescriptor baseDescriptor )
		throws IntrospectionException
	{
		super( name );

		this.baseDescriptor = baseDescriptor;
	}

	@Override
	public BindingHandle createProperty( DesignContext model, FormObject target, Object context ) {
		// This descriptor is passed twice: as owner, for access to baseDescriptor, and as the
		// property descriptor.
		return new ReadOnlyCheckProperty( this, model, target, context, this );
	}
}
