package com.garvodor;

import java.beans.IntrospectionException;

/**
 * Descriptor whose default value is computed from the project.
 */
final class LocaleNameDescriptor
	extends DefaultPropertyDescriptor
{
	final FormProject locale;

	LocaleNameDescriptor( String name, FormProject locale )
		throws IntrospectionException
	{
		super( name );
		this.locale = locale;
	}

	/**
	 * Computed from the project on every request.
	 */
	@Override
	public Object getDefaultValue() {
		return BundleUtils.getProjectLocaleName( locale );
	}
}
