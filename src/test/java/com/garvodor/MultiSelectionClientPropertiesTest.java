/*
 * Puts two buttons under one root, gives the model to a designer, and builds a multi-selection
 * client-properties group over both for a single String client property. Its row is then checked
 * for writing to both components, for reporting agreement and for removing values. Values are
 * stored on each component under the property name prefixed with "$client.".
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * Client properties while several components are selected: a row edits the property on all of
 * them, tells whether they agree, and restoring the default removes it from all.
 */
class MultiSelectionClientPropertiesTest
{
	@Test
	void rowEditsAllSelectedComponents() {
		FormRoot root = new FormRoot();
		FormComponent first = new FormComponent( "javax.swing.JButton" );
		first.setName( "first" );
		root.add( first );
		FormComponent second = new FormComponent( "javax.swing.JButton" );
		second.setName( "second" );
		root.add( second );
		FormModel model = new FormModel();
		model.setRoot( root );
		DesignContext designer = new DesignContext( null );
		designer.setFormModel( model );

		// A single definition, so the group's first child row is the only one.
		ClientPropertyDef def = new ClientPropertyDef( "JButton.buttonType", "java.lang.String", null, null, null, false );
		MultiClientPropertiesAction group = new MultiClientPropertiesAction( designer,
			new FormComponent[] { first, second }, new ClientPropertyDef[] { def } );
		MultiComponentProperty2 row = (MultiComponentProperty2) group.getChildProperties()[0];

		row.setValue( "square" );
		assertEquals( "square", first.getProperty( "$client.JButton.buttonType" ) );
		assertEquals( "square", second.getProperty( "$client.JButton.buttonType" ) );
		assertTrue( row.hasSameValues() );

		// The value is changed on one component directly, not through the row; hasSameValues is
		// expected to read the components' current values.
		second.setProperty( "$client.JButton.buttonType", "help" );
		assertFalse( row.hasSameValues() );

		// the "no value" marker is never stored
		row.setValue( UnsetValue.INSTANCE );
		assertNull( first.getProperty( "$client.JButton.buttonType" ) );
		assertNull( second.getProperty( "$client.JButton.buttonType" ) );

		// A value is set first so that restoreDefault has something to remove from both.
		row.setValue( "square" );
		row.restoreDefault();
		assertNull( first.getProperty( "$client.JButton.buttonType" ) );
		assertNull( second.getProperty( "$client.JButton.buttonType" ) );
	}
}
