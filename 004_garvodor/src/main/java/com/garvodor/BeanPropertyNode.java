/*
 * Bean property node whose value is resolved through BindingResolver on each getValue call rather
 * than stored here.
 */
package com.garvodor;

import java.beans.IntrospectionException;

/**
 * Property node for beans.
 *
 */
final class BeanPropertyNode
	extends DefaultPropertyDescriptor
{
	final FormProject descriptor;

	BeanPropertyNode( String name, FormProject descriptor )
		throws IntrospectionException
	{
		super( name );
		this.descriptor = descriptor;
	}

	@Override
	public Object getValue() {
		return BindingResolver.resolve( descriptor ).getValue();
	}
}
