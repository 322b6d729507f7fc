package com.garvodor;

import java.beans.IntrospectionException;

/**
 * Reads the value of a java bean property from its runtime owner.
 */
final class IntrospectedPropertyValue
	extends DefaultPropertyDescriptor
{
	final FormProject propertyOwner;

	/**
	 * @param sourcePropertyName The name of the property.
	 * @param propertyOwner      The runtime owner of the property.
	 */
	IntrospectedPropertyValue( final String sourcePropertyName, final FormProject propertyOwner )
		throws IntrospectionException
	{
		// An IntrospectionException from the superclass propagates to the caller.
		super( sourcePropertyName );
		this.propertyOwner = propertyOwner;
	}

	@Override
	public Object readValue() {
		// The owner is resolved on every read, so the value is never cached here.
		return BindingTargets.resolve( propertyOwner ).getValue();
	}
}
