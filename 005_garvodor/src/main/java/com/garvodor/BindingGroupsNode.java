/*
 * Array node over several binding groups. Its value is the first group's name, so with an empty
 * array getValue throws ArrayIndexOutOfBoundsException.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;

class BindingGroupsNode
	extends ArrayNode
{
	private final FormBindingGroup[] groups;

	public BindingGroupsNode( DesignContext designer, FormBindingGroup[] groups ) {
		super( designer );
		this.groups = groups;
	}

	@Override
	public Object getValue() {
		return nameAt( 0 );
	}

	//---- class ArrayNode -----------

	protected int size() {
		return groups.length;
	}

	@Override
	protected String nameAt( int index ) {
		return groups[index].getName();
	}
}
