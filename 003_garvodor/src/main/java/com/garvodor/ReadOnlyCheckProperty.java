/*
 * Property whose warning appears when both its own value and the value of its owner's
 * base-descriptor property, built for the same designer, object and context, are true.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

class ReadOnlyCheckProperty
	extends ComponentProperty
{
	final ReadOnlyCheckDescriptor owner;

	ReadOnlyCheckProperty( ReadOnlyCheckDescriptor owner, DesignContext model, FormObject target, Object context, PropertyDescriptor descriptor ) {
		super( model, target, context, descriptor );

		this.owner = owner;
	}

	@Override
	public String getWarning() {
		if( Boolean.TRUE.equals( getValue() ) )
			if( Boolean.TRUE.equals( owner.baseDescriptor.createProperty( getDesigner(), getFormObject(), getValue2() ).getValue() ) )
				return Messages3.get( 1536 );

		return null;
	}
}
