/*
 * Tree node wrapping a form binding group: the shown name comes from the group, and setName writes
 * the group's "name" property, although isNameEditable returns false so the name cannot be edited
 * in place.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormObject;

/**
 * Node for model binding group.
 */
class BindingGroupNode
	extends FormNode
{
	private final FormBindingGroup bindingGroup;

	BindingGroupNode( DesignContext designer, FormBindingGroup bindingGroup ) {
		super( designer );
		this.bindingGroup = bindingGroup;
	}

	@Override
	public FormObject getBindingGroup() {
		return bindingGroup;
	}

	@Override
	protected String getName() {
		return bindingGroup.getName();
	}

	@Override
	protected void setName( String newName ) {
		bindingGroup.setProperty( "name", newName );
	}

	@Override
	protected boolean isNameEditable() {
		return false;
	}
}
