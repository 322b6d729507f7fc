/*
 * Lists the components that ComponentCreator.findByProperty returns for the $buttonGroup property
 * and this component's name. The list is taken once, in the constructor, so both the joined text
 * and the children reflect the model as it was at that moment.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

public class GroupMembersProperty
	extends SimpleProperty
{
	private final FormComponent[] members;
	private final String membersText;

	public GroupMembersProperty( FormComponent component ) {
		super( "groupMembers", ResourceMessages.getMessage( 1792 ), null );

		members = ComponentCreator.findByProperty( component.getModel(), "$buttonGroup", component.getName() );

		// The capacity allows about 20 characters per name; members A, B and C give "A, B, C", and
		// no members give an empty string.
		StringBuilder buf = new StringBuilder( members.length * 20 );
		for( int i = 0; i < members.length; i++ ) {
			if( i > 0 )
				buf.append( ", " );
			buf.append( members[i].getName() );
		}
		membersText = buf.toString();
	}

	@Override
	public boolean isExpandable() {
		return false;
	}

	@Override
	public Object getValue() {
		return membersText;
	}

	@Override
	public void setValue( Object value ) {
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public BindingHandle[] getChildProperties() {
		// A fresh array of child properties is built on every call.
		BindingHandle[] childHandles = new BindingHandle[members.length];
		for( int i = 0; i < members.length; i++ )
			childHandles[i] = new GroupMemberProperty( members[i], i );
		return childHandles;
	}

	@Override
	public boolean isComposite() {
		return true;
	}
}
