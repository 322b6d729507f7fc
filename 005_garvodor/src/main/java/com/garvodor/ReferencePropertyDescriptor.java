/*
 * Property descriptor named by the referenced type whose editing handle is always a new
 * ReferenceNode for the context's editor, ignoring the object and value passed.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.IntrospectionException;

/** Property descriptor that creates reference nodes. */
class ReferencePropertyDescriptor
	extends DefaultPropertyDescriptor
{
	ReferencePropertyDescriptor(final String referencedType)
		throws IntrospectionException
	{
		super(referencedType);
	}

	@Override
	public BindingHandle createProperty(final DesignContext context, final FormObject obj, final Object propertyValue) {
		return new ReferenceNode(context.getEditor(), this);
	}
}
