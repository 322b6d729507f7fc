/*
 * Builds a one-button form in a DesignContext and drives one row of a ClientPropertiesNode through
 * setting a value, restoring the default and a second enable check. The row stores its value on
 * the component under "$client." followed by the property name. ActionsUpdater, given the selected
 * rows, is expected to be enabled while the row is modified and disabled once it is not.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * The client properties rows of the properties view: a row stores its value on the component,
 * and the "Restore Default Value" action of the selected rows removes it again.
 */
class ClientPropertyRowsTest
{
	@Test
	void setAndRestoreDefault() {
		FormRoot root = new FormRoot();
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( null ) );
		root.add( panel );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "button" );
		panel.add( button );
		FormModel model = new FormModel();
		model.setRoot( root );

		DesignContext designer = new DesignContext( null );
		designer.setFormModel( model );

		ClientPropertyDef def = new ClientPropertyDef( "JButton.buttonType", "java.lang.String",
			new String[] { "javax.swing.JButton" }, null, null, false );
		// The group takes the designer, the component that owns the values and the definitions;
		// each definition gives one child row.
		ClientPropertiesNode group = new ClientPropertiesNode( designer, button, new ClientPropertyDef[] { def } );
		BindingHandle row = group.getChildProperties()[0];

		row.setValue( "square" );
		assertEquals( "square", button.getProperty( "$client.JButton.buttonType" ) );
		assertTrue( row.isModified() );

		ActionsUpdater restore = new ActionsUpdater();
		restore.setContext( designer, null );
		// The int array holds the selected row indexes and the second array their handles, in the
		// same order; the first argument stays null.
		restore.setRows( null, new int[] { 0 }, new BindingHandle[] { row } );
		assertTrue( restore.isEnabled() );
		restore.actionPerformed( null );

		assertNull( button.getProperty( "$client.JButton.buttonType" ) );
		assertFalse( row.isModified() );

		// nothing left to restore
		restore.setRows( null, new int[] { 0 }, new BindingHandle[] { row } );
		assertFalse( restore.isEnabled() );
	}
}
