/*
 * Shows one button group member as the read-only property members[index], whose value is the
 * component's current name; writes are ignored.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

class GroupMemberProperty
	extends SimpleProperty
{
	private final FormComponent component;

	GroupMemberProperty( FormComponent component, int index ) {
		super( "groupMember" + index, "members[" + index + "]", String.class );
		this.component = component;
	}

	@Override
	public Object getValue() {
		return component.getName();
	}

	@Override
	public void setValue( Object value ) {
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}
}
