/*
 * Property-tree node for one binding group. It exposes the group as its form object and reads and
 * writes the group's "name" property, but reports the name as not editable.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormObject;

class BindingGroupNode
	extends ObjectNode
{
	private final FormBindingGroup group;

	BindingGroupNode( DesignContext designer, FormBindingGroup group ) {
		super( designer );
		this.group = group;
	}

	@Override
	public FormObject getFormObject() {
		return group;
	}

	@Override
	protected String getName() {
		return group.getName();
	}

	@Override
	protected void setName( String name ) {
		group.setProperty( "name", name );
	}

	@Override
	protected boolean isNameEditable() {
		return false;
	}
}
