/*
 * Builds a form whose panel holds three buttons, only two of which refer to the group
 * "buttonGroup1" through their "$buttonGroup" reference. It then checks that the group's members
 * row joins just those two names and gives one child row to each.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;

/**
 * The properties view's "members" row of a button group: it lists the buttons whose
 * "$buttonGroup" property refers to the group, with a child row for each.
 */
class GroupMembersPropertyTest
{
	@Test
	void listsTheButtonsOfTheGroup() {
		FormRoot root = new FormRoot();
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		// A layout manager with no layout class is enough here, because the members row only looks
		// at which components refer to the group.
		panel.setLayout( new FormLayoutManager( null ) );
		root.add( panel );

		FormComponent group = new FormComponent( "javax.swing.ButtonGroup" );
		group.setName( "buttonGroup1" );
		root.add( group );

		String[] names = { "radio1", "check", "radio2" };
		for( String name : names ) {
			FormComponent button = new FormComponent( "javax.swing.JRadioButton" );
			button.setName( name );
			// "check" is left without a group reference, so the members row must skip it even
			// though it sits between the two radios.
			if( name.startsWith( "radio" ) )
				button.setProperty( "$buttonGroup", new FormReference( "buttonGroup1" ) );
			panel.add( button );
		}

		FormModel model = new FormModel();
		// The form model gets its root before the members row is asked for anything.
		model.setRoot( root );

		GroupMembersProperty members = new GroupMembersProperty( group );
		// The expected value joins the members' names with ", " in the panel's order, and "check"
		// does not appear.
		assertEquals( "radio1, radio2", members.getValue() );

		BindingHandle[] rows = members.getChildProperties();
		assertEquals( 2, rows.length );
		// The second row belongs to the second member, so the child rows follow the same order as
		// the joined value.
		assertEquals( "radio2", rows[1].getValue() );
	}
}
