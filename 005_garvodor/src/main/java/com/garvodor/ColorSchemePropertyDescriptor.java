/*
 * A reference property descriptor for a referenced type whose default value is taken from
 * ColorScheme.getDefaultColors on each call.
 */
package com.garvodor;

import java.beans.IntrospectionException;

class ColorSchemePropertyDescriptor
	extends ReferencePropertyDescriptor
{
	final BorderFactory2 factory;

	ColorSchemePropertyDescriptor(final BorderFactory2 factory, final String referencedType)
		throws IntrospectionException
	{
		super(referencedType);

		this.factory = factory;
	}

	@Override
	public Object getDefaultValue() {
		return ColorScheme.getDefaultColors();
	}
}
