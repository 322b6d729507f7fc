/*
 * Adapts BeansBindingCreator to the designer host. Classes load through the host's class loader, a
 * bean name resolves to the live value of the form component with that name, and FormMessage texts
 * resolve through the host.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormObject;
import com.garvodor.runtime.BeansBindingCreator;

class BeanBindingCreatorAdapter
	extends BeansBindingCreator
{
	final BindingManager manager;

	BeanBindingCreatorAdapter( BindingManager manager ) {
		this.manager = manager;
	}

	@Override
	protected ClassLoader getLoader() {
		return manager.host.getClassLoader();
	}

	@Override
	protected Object getBean( String name ) {
		FormComponent component = manager.host.getFormModel().getFormComponent( name );
		if( component != null ) {
			Object bean = manager.host.getComponentValue( component );
			if( bean != null )
				return bean;
		}

		// Reached when no component has that name or when its value is null; the creator gets an
		// exception instead of a null bean.
		throw new IllegalArgumentException( BindingResources.getFormattedString( 3845, new Object[] { name } ) );
	}

	@Override
	protected String getPropertyStringI18n( FormObject obj, String name, String defaultValue ) {
		Object value = obj.getProperty( name );
		// A plain string is returned as is and a message is resolved; a missing value, or a value
		// of any other type, falls back to defaultValue.
		if( value instanceof String )
			return (String) value;
		if( value instanceof FormMessage )
			return getString( (FormMessage) value );
		return defaultValue;
	}

	@Override
	protected String getString( FormMessage message ) {
		return manager.host.getMessageText( message );
	}
}
