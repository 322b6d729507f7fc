/*
 * Edits one layout descriptor across several layouts at once: the superclass gets the designer,
 * layouts, wrappers and descriptor, and createDelegate supplies a LayoutManagerChildProperty.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

class MultiSelectionProperty extends MultiComponentPropertyEdit
{
	final MultiSelectionProperties owner;

	public MultiSelectionProperty( MultiSelectionProperties owner, DesignContext designer, FormObject[] layouts, Object[] wrappers, PropertyDescriptor descriptor ) {
		super( designer, layouts, wrappers, descriptor );
		this.owner = owner;
	}

	@Override
	protected ComponentProperty createDelegate() {
		return new LayoutManagerChildProperty( designer );
	}
}
