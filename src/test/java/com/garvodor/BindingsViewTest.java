/*
 * Tests for BindingsTableModel, built from a FormModel: each binding group gives a row with its
 * name in column 0, followed by one row per binding whose source and target read "object.path".
 * The second test records the model's change events and feeds each one into the table's insert
 * methods, using the index the event carries. It then removes rows by group and by binding and
 * checks which rows remain.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.util.ArrayList;

import org.jdesktop.beansbinding.BindingGroup;
import org.junit.jupiter.api.Test;

/**
 * The bindings view lists the binding groups of a form, each followed by its bindings (source and
 * target column), and keeps its rows in step with the model's binding changes.
 */
class BindingsViewTest
{
	/**
	 * The group wraps the BindingGroup class, and its "name" property is the text its row shows in
	 * column 0.
	 */
	private static FormBindingGroup group( String name ) {
		FormBindingGroup group = new FormBindingGroup( BindingGroup.class );
		group.setProperty( "name", name );
		return group;
	}

	@Test
	void listsBindingsOfTheForm() {
		FormModel model = new FormModel();
		FormRoot root = new FormRoot();
		model.setRoot( root );
		FormBindingGroup group = group( "bindingGroup" );
		root.addBindingGroup( group );
		group.addBinding( DesignerTestSetup.newBinding( "person", "name", "nameField", "text" ) );

		// The table takes the groups and bindings that the model already holds when it is created.
		BindingsTableModel table = new BindingsTableModel( model );
		// One group row plus one binding row makes 2.
		assertEquals( 2, table.getRowCount() );
		assertEquals( "bindingGroup", table.getValueAt( 0, 0 ) );
		assertNull( table.getValueAt( 0, 1 ), "a group row has only its name" );
		assertEquals( "person.name", table.getValueAt( 1, 0 ) );
		assertEquals( "nameField.text", table.getValueAt( 1, 1 ) );
		// The tooltip joins source and target with " -> ", and a group row gets none.
		assertEquals( "person.name -> nameField.text", table.getToolTipText( 1, 0 ) );
		assertNull( table.getToolTipText( 0, 0 ) );
		assertEquals( "Target", table.getColumnName( 1 ) );
	}

	@Test
	void followsBindingChangesOfTheModel() {
		FormModel model = new FormModel();
		FormRoot root = new FormRoot();
		model.setRoot( root );
		FormBindingGroup first = group( "first" );
		root.addBindingGroup( first );
		FormBinding a = DesignerTestSetup.newBinding( "a", "x", "b", "y" );
		first.addBinding( a );
		BindingsTableModel table = new BindingsTableModel( model );

		ArrayList<FormChangeEvent> changes = new ArrayList<>();
		// Only events delivered one at a time through onChange are recorded; onChanges ignores
		// batches.
		FormEventDispatcher.forModel( model ).addChangeListener( new FormChangeListener2() {
			@Override
			public void onChange( FormChangeEvent event ) {
				changes.add( event );
			}

			@Override
			public void onChanges( FormChangeEvent[] events ) {
			}
		} );

		// a binding inserted before the first one, then a second group in front of the first
		FormBinding c = DesignerTestSetup.newBinding( "c", null, "d", "text" );
		first.addBinding( c, 0 );
		// Taking the event out of the list leaves the next step's event at index 0.
		FormChangeEvent added = changes.remove( 0 );
		assertEquals( FormChangeEvent.BINDING_ADDED, added.getChangeType() );
		// Index 0 from the event puts c's row before a's row inside the first group.
		table.insertBinding( added.getBinding(), added.getBindingIndex() );

		FormBindingGroup second = group( "second" );
		second.addBinding( DesignerTestSetup.newBinding( "e", "f", "g", "h" ) );
		root.addBindingGroup( second, 0 );
		FormChangeEvent groupAdded = changes.remove( 0 );
		assertEquals( FormChangeEvent.BINDING_GROUP_ADDED, groupAdded.getChangeType() );
		// The group event's index, 0 here, places the second group and its binding row above the
		// first group.
		table.insertGroup( groupAdded.getBindingGroup(), groupAdded.getBindingIndex() );

		// The rows are second, e.f, first, c and a, which makes 5.
		assertEquals( 5, table.getRowCount() );
		assertSame( second, table.getGroupAt( 0 ) );
		assertEquals( "e.f", table.getValueAt( 1, 0 ) );
		assertSame( first, table.getGroupAt( 2 ) );
		assertSame( c, table.getBindingAt( 3 ) );
		assertEquals( "c", table.getValueAt( 3, 0 ), "a binding without source path shows the source" );
		assertSame( a, table.getBindingAt( 4 ) );

		// removing a group removes its bindings' rows too
		table.removeGroup( second );
		// Removing second drops its group row and its e.f row, so 5 - 2 = 3.
		assertEquals( 3, table.getRowCount() );
		assertSame( first, table.getGroupAt( 0 ) );
		table.removeBinding( c );
		// With c gone, the rows are first and a, so a is row 1.
		assertSame( a, table.getBindingAt( 1 ) );
	}
}
