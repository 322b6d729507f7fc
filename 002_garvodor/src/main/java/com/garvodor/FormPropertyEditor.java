/*
 * Multi-object property editor whose items are ResolvedProperty instances built with the inherited
 * changeGuard. All other behavior comes from MultiComponentPropertyEdit.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

/**
 * Property editor for form objects.
 */
class FormPropertyEditor
	extends MultiComponentPropertyEdit
{
	public FormPropertyEditor(DesignContext designer, FormObject[] objects, Object[] values, PropertyDescriptor property) {
		super(designer, objects, values, property);
	}

	@Override
	protected FormComponentItem createItem() {
		return new ResolvedProperty(changeGuard);
	}
}
