/*
 * A component property that shows a warning when its own value is true and the property with the
 * same name and path, found through the owner's resolver, is true as well.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

class ConditionalWarningProperty
	extends ComponentProperty
{
	final PropertyOwner2 owner;

	ConditionalWarningProperty(PropertyOwner2 owner, DesignContext formModel,
			FormObject object, Object value, PropertyDescriptor base)
	{
		super(formModel, object, value, base);
		this.owner = owner;
	}

	@Override
	public String getWarningText() {
		if(Boolean.TRUE.equals(getValue()) &&
		   Boolean.TRUE.equals(owner.resolver.findProperty(getFormModel(),
				getPropertyName(), getPropertyPath()).getValue()))
			return Messages3.getMessage(1536);

		return null;
	}
}
