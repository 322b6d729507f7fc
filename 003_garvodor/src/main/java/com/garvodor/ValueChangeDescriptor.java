package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;

/**
 * Descriptor whose properties show a message when their value is changed.
 */
final class ValueChangeDescriptor
	extends DefaultPropertyDescriptor
{
	final FormProject model;

	ValueChangeDescriptor( String name, FormProject model )
		throws IntrospectionException
	{
		super( name );
		this.model = model;
	}

	/**
	 * Loaded on every request, so the default tracks the project's current handlerModifiers.
	 */
	@Override
	public Object getDefaultValue() {
		// use handlerModifiers value as default
		return CodeGenSettings.load( model ).getHandlerModifiers();
	}

	@Override
	public BindingHandle createProperty( DesignContext model, FormObject target,
										 Object context ) {
		// The returned property shows a message whenever a setValue call changes the value.
		return new ValueChangeProperty( model, target, context, this );
	}
}
