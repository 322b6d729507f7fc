/*
 * A ComponentProperty whose value is read from the FormContainer2 held by the base property. The
 * value is passed through ComponentUtils.resolve and unwrapped once if it is a ValueWrapper.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.beans.PropertyDescriptor;

class ResolvedProperty
	extends ComponentProperty
{
	ResolvedProperty( DesignContext designer, FormLayoutManager layout, FormContainer2 container, PropertyDescriptor descriptor ) {
		super( designer, layout, container, descriptor );
	}

	ResolvedProperty( DesignContext designer ) {
		super( designer );
	}

	@Override
	public Object getValue() {
		// The base value must be a FormContainer2 or this throws ClassCastException. Only one
		// level of ValueWrapper is removed, so a wrapper nested in another comes back still
		// wrapped.
		Object value = ((FormContainer2)super.getValue()).getPropertyValue();
		value = ComponentUtils.resolve( value );
		if( value instanceof ValueWrapper )
			value = ((ValueWrapper)value).getValue();
		return value;
	}
}
