/*
 * Tests run the palette manager dialog's New Category and Remove actions against the dialog's own
 * copy of the palette. Each test runs entirely on the event dispatch thread through invokeAndWait,
 * so the assertions inside also run there. openDialog builds a palette with two categories,
 * Containers holding JPanel and Components holding JButton, and hands it to the dialog. The tests
 * then read the copy back from the dialog and change it only through the dialog's actions, and
 * close shuts the dialog down afterwards.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/**
 * The palette manager's New Category and Remove commands (its buttons' actions), on the dialog's
 * copy of the palette.
 */
class PaletteManagerActionsTest
{
	@Test
	void newCategoryIsInsertedBeforeTheSelectedOne() throws Exception {
		EventQueue.invokeAndWait( () -> {
			PaletteManagerDialog dialog = openDialog();
			PaletteCategory copy = dialog.getPaletteRoot();
			PaletteBean components = copy.getBean( 1 );
			// Selecting Components, at index 1, decides where the new category goes: it is
			// inserted before the selection, so it lands at index 1.
			dialog.selectCategories( new PaletteBean[] { components } );

			// the "new category" dialog: type a name and press OK
			Timer ok = new Timer( 100, null );
			// The action below opens a modal dialog and blocks until it closes, so this timer
			// polls every 100 ms from inside that modal loop. It stops itself on the first match
			// so that OK is pressed only once.
			ok.addActionListener( e -> {
				for( Window w : Window.getWindows() ) {
					if( w instanceof NewCategoryDialog && w.isShowing() ) {
						ok.stop();
						DesignerTestSetup.find( w, JTextField.class ).setText( "Extra" );
						((NewCategoryDialog) w).okPressed();
					}
				}
			} );
			ok.start();
			dialog.newCategoryAction.actionPerformed( null );

			// The two categories plus the added one; Components is pushed from index 1 to index 2.
			assertEquals( 3, copy.getBeanCount() );
			PaletteBean added = copy.getBean( 1 );
			assertEquals( "Extra", added.getLabel() );
			assertSame( components, copy.getBean( 2 ) );
			assertSame( added, dialog.getSelectedCategory() );
			assertTrue( dialog.isModified() );
			close( dialog );
		} );
	}

	@Test
	void removeTakesSelectedItemsFromTheirCategory() throws Exception {
		EventQueue.invokeAndWait( () -> {
			PaletteManagerDialog dialog = openDialog();
			PaletteCategory copy = dialog.getPaletteRoot();
			PaletteBean containers = copy.getBean( 0 );
			ChoiceResult panel = containers.getItem( 0 );
			// The path runs from the palette root through the category to the item, so only the
			// JPanel item is selected, not its category.
			dialog.paletteTree.setSelectionPath( new TreePath( new Object[] { copy, containers, panel } ) );

			dialog.removeAction.actionPerformed( null );

			// Only the item is removed; the now empty Containers category stays, so the category
			// count remains 2.
			assertEquals( 0, containers.getItemCount() );
			assertEquals( 2, copy.getBeanCount() );
			close( dialog );
		} );
	}

	private static PaletteManagerDialog openDialog() {
		PaletteCategory palette = new PaletteCategory( "Swing" );
		PaletteBean containers = new PaletteBean( "containers", "Containers", null, null );
		// An index of -1 appends, so Containers ends up at index 0 and Components, added next, at
		// index 1.
		containers.addItem( new ChoiceResult( "JPanel", null, null, ChoiceResult.TYPE_CONTAINER, "javax.swing.JPanel" ), -1 );
		palette.addBean( containers, -1 );
		PaletteBean components = new PaletteBean( "components", "Components", null, null );
		components.addItem( new ChoiceResult( "JButton", null, null, 0, "javax.swing.JButton" ), -1 );
		palette.addBean( components, -1 );

		PaletteManagerDialog dialog = new PaletteManagerDialog( null, new DesignContext( null ) );
		dialog.setPaletteRoot( palette );
		return dialog;
	}

	private static void close( PaletteManagerDialog dialog ) {
		dialog.onClosed( 1 );
		dialog.dispose();
	}
}
