/*
 * Tests open a small form in a designer and check its selection and undo history as the model
 * changes. setUp builds a root holding a panel, which holds a button at x 10 and y 20. The model's
 * changes reach the designer through the event queue, so each test flushes the queue before it
 * checks what was recorded. The tests cover the undo history limit taken from the preferences, a
 * move with undo and redo, and removals that prune the selection. A last test checks that opening
 * another model drops the history and stops following the old model.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;

import javax.swing.Action;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

/**
 * The designer object: opens a form model, keeps the selection and the undo history of the
 * model's changes.
 */
class DesignContextTest
{
	private FormModel model;
	private FormContainer panel;
	private FormComponent button;
	private DesignContext designer;

	@BeforeEach
	void setUp() {
		FormRoot root = new FormRoot();
		panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( null ) );
		root.add( panel );

		button = new FormComponent( "javax.swing.JButton" );
		button.setName( "button" );
		FormLayoutConstraints lc = new FormLayoutConstraints( null );
		lc.setPropertyInt( "x", 10 );
		lc.setPropertyInt( "y", 20 );
		panel.add( button, lc );

		model = new FormModel();
		model.setRoot( root );

		designer = new DesignContext( null );
		designer.setFormModel( model );
	}

	/** Changes are delivered (and recorded for undo) on the event dispatch thread. */
	private static void flushEvents() throws Exception {
		// An empty task run by invokeAndWait returns only after all events queued before it. It
		// must be called off the event thread, because invokeAndWait throws when called there.
		EventQueue.invokeAndWait( () -> {} );
	}

	@Test
	void undoHistoryKeepsPreferencesSize() throws Exception {
		// installPlatform hands back the previous platform, which the finally block puts back so
		// later tests don't run with a history of 3.
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		try {
			// Preferences > General > Undo history size
			AppContext.setUndoHistorySize( 3 );
			DesignContext designer = new DesignContext( null );
			designer.setFormModel( model );
			// There are five text edits, "Step 0" to "Step 4", and each is flushed so that it is
			// recorded as an edit of its own.
			for( int i = 0; i < 5; i++ ) {
				button.setProperty( "text", "Step " + i );
				flushEvents();
			}
			int undone = 0;
			// The loop counts the undos until none is left. With a limit of 3, only Step 4, Step 3
			// and Step 2 are undone, and the text ends at "Step 1".
			for( Action undo = designer.getActionMap().get( "undo" ); designer.canUndo(); undone++ )
				undo.actionPerformed( null );
			assertEquals( 3, undone );
			assertEquals( "Step 1", button.getProperty( "text" ) );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}

	@Test
	void selectMoveUndoRedo() throws Exception {
		assertFalse( designer.canUndo() );
		assertFalse( designer.isModified() );

		designer.select( button );
		assertSame( button, designer.getSelectedComponent() );
		assertTrue( designer.isSelected( button ) );

		// move the selected component
		for( FormComponent c : designer.getSelectedComponents() )
			c.getConstraints().setPropertyInt( "x", c.getConstraints().getPropertyInt( "x", 0 ) + 25 );
		// modified at once: a save in the same event writes the change
		assertTrue( designer.isModified() );
		flushEvents();

		// The x value moved from 10 by 25 gives 35.
		assertEquals( 35, button.getConstraints().getPropertyInt( "x", 0 ) );
		assertTrue( designer.canUndo() );
		assertTrue( designer.isModified() );

		// the designer's "undo" action (as the Edit menu runs it)
		Action undo = designer.getAction( "undo" );
		assertTrue( undo.isEnabled() );
		undo.actionPerformed( null );
		// Undo puts x back to 10 and leaves the untouched y at 20. The form counts as unmodified
		// again because it is back at its opened state.
		assertEquals( 10, button.getConstraints().getPropertyInt( "x", 0 ) );
		assertEquals( 20, button.getConstraints().getPropertyInt( "y", 0 ) );
		assertFalse( designer.isModified() );
		flushEvents();
		// undoing records no new edit
		assertFalse( designer.canUndo() );
		assertFalse( undo.isEnabled() );
		assertTrue( designer.getAction( "redo" ).isEnabled() );

		// Redo applies the move again, giving x 35.
		designer.redo();
		assertEquals( 35, button.getConstraints().getPropertyInt( "x", 0 ) );
	}

	@Test
	void removedComponentLeavesSelectionAndUndoRestoresIt() throws Exception {
		designer.setSelection( new FormSelectable[] { panel, button } );
		assertEquals( 2, designer.getSelectionCount() );

		panel.remove( button );
		flushEvents();

		// The removed button leaves the selection and the panel stays in it.
		assertArrayEquals( new FormSelectable[] { panel }, designer.getSelection() );
		assertNull( model.getFormComponent( "button" ) );

		// Undo puts the button back under the same panel, so the model finds it by name again.
		designer.undo();
		assertSame( button, model.getFormComponent( "button" ) );
		assertSame( panel, button.getParent() );

		// removing a container also drops its selected children
		designer.select( button );
		// The button is inside the removed panel, so it leaves the selection too.
		model.getRoot().remove( panel );
		flushEvents();
		assertEquals( 0, designer.getSelectionCount() );
	}

	@Test
	void openingAnotherModelClearsHistoryAndSelection() throws Exception {
		designer.select( button );
		// A rename is recorded as an undoable edit like any other property change.
		button.setName( "okButton" );
		flushEvents();
		assertTrue( designer.canUndo() );

		designer.setFormModel( new FormModel() );
		assertEquals( 0, designer.getSelectionCount() );
		assertFalse( designer.canUndo() );

		// the old model is no longer followed
		panel.remove( button );
		flushEvents();
		assertFalse( designer.canUndo() );
	}
}
