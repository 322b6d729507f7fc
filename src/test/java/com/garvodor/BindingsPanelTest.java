package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;

import javax.swing.SwingUtilities;

import org.jdesktop.beansbinding.BindingGroup;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * The bindings view: the move actions are enabled only where a row can move, a binding moves over the
 * edge of its group into the neighbour group, a group moves among the groups, remove deletes the group;
 * the rows follow the designer's selection.
 */
class BindingsPanelTest
{
	private static FormBinding binding( String source, String target ) {
		FormBinding binding = new FormBinding();
		binding.setProperty( "source", source );
		binding.setProperty( "sourcePath", "value" );
		binding.setProperty( "target", target );
		binding.setProperty( "targetPath", "text" );
		return binding;
	}

	private static FormBindingGroup group( String name ) {
		FormBindingGroup group = new FormBindingGroup( BindingGroup.class );
		group.setProperty( "name", name );
		return group;
	}

	@Test
	void moveAndRemoveRows() throws Exception {
		FormModel model = new FormModel();
		FormRoot root = new FormRoot();
		model.setRoot( root );
		FormBindingGroup g1 = group( "g1" );
		FormBindingGroup g2 = group( "g2" );
		root.addBindingGroup( g1 );
		root.addBindingGroup( g2 );
		FormBinding a = binding( "a", "x" );
		FormBinding c = binding( "c", "y" );
		FormBinding d = binding( "d", "z" );
		g1.addBinding( a );
		g1.addBinding( c );
		g2.addBinding( d );
		DesignContext designer = new DesignContext( null );
		designer.setFormModel( model );

		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		try {
			BindingsPanel[] panel = new BindingsPanel[1];
			SwingUtilities.invokeAndWait( () -> {
				// rows: g1, a, c, g2, d
				panel[0] = new BindingsPanel( designer );
				assertEquals( 5, panel[0].table.getRowCount() );
				panel[0].table.setRowSelectionInterval( 0, 0 );
				assertNull( panel[0].moveUpAction.getRowsToMove(), "the first group can not move up" );
				assertNotNull( panel[0].moveDownAction.getRowsToMove() );
				panel[0].table.setRowSelectionInterval( 1, 1 );
				assertNull( panel[0].moveUpAction.getRowsToMove(), "the first binding can not move up" );
				panel[0].table.setRowSelectionInterval( 4, 4 );
				assertNull( panel[0].moveDownAction.getRowsToMove(), "the last binding can not move down" );

				panel[0].moveUpAction.actionPerformed( null );
				assertArrayEquals( new FormBinding[] { a, c, d }, g1.getBindings() );
				assertEquals( 0, g2.getBindings().length );
			} );
			// the table follows the model's changes on a later event: rows g1, a, c, d, g2
			SwingUtilities.invokeAndWait( () -> {
				panel[0].table.setRowSelectionInterval( 4, 4 );
				panel[0].moveUpAction.actionPerformed( null );
				assertArrayEquals( new FormBindingGroup[] { g2, g1 }, root.getBindingGroups() );
			} );
			SwingUtilities.invokeAndWait( () -> {
				panel[0].table.setRowSelectionInterval( 1, 1 );
				panel[0].removeAction.actionPerformed( null );
				assertArrayEquals( new FormBindingGroup[] { g2 }, root.getBindingGroups() );
			} );
			// after the row selection that the remove action queued
			SwingUtilities.invokeAndWait( () -> panel[0].dispose() );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}

	@Test
	void rowsFollowDesignerSelection() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FlowLayout.class );
		FormComponent field = DesignerTestSetup.newComponent( "javax.swing.JTextField", "x" );
		panel.add( field );
		FormModel model = DesignerTestSetup.newRootForm( panel );
		FormBindingGroup g1 = group( "g1" );
		model.getRoot().addBindingGroup( g1 );
		g1.addBinding( binding( "a", "x" ) );
		DesignContext designer = new DesignContext( null );
		designer.setFormModel( model );

		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		try {
			BindingsPanel[] view = new BindingsPanel[1];
			SwingUtilities.invokeAndWait( () -> {
				// rows: g1, a -> x
				view[0] = new BindingsPanel( designer );
				designer.select( new FormComponent[] { field }, true );
			} );
			// the view selects the component's binding on a later event
			SwingUtilities.invokeAndWait( () -> {
				assertArrayEquals( new int[] { 1 }, view[0].table.getSelectedRows() );
				view[0].dispose();
			} );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}
}
