/*
 * Tests the tool bar Undo action and the designer's batch listeners against a form of one panel
 * holding one button at x = 10. A change to the button's "x" constraint is the undoable edit in
 * every step. flushEvents queues an empty task and waits for it, so events already queued by a
 * change are handled before the asserts read the enabled state or the batch count.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * The form editor's tool bar Undo action: bound to the editor's designer, it follows the
 * designer's undo history and runs its "undo"; the designer hands each batch of model changes
 * to its batch listeners, also after the model was replaced.
 */
class UndoAction2Test
{
	/**
	 * Reassigned by every createModel call, so after a model replacement it refers to the new
	 * model's button, not the old one.
	 */
	private FormComponent button;
	private DesignContext designer;

	@BeforeEach
	void setUp() {
		// Runs before each test, so each test starts with a new designer and a new model whose
		// undo history is empty.
		designer = new DesignContext( null );
		designer.setFormModel( createModel() );
	}

	/**
	 * Builds root, then panel (FormLayoutManager with a null class), then button with x = 10; the
	 * undo test expects exactly this 10 back after undoing its change to 30.
	 */
	private FormModel createModel() {
		FormRoot root = new FormRoot();
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( null ) );
		root.add( panel );

		button = new FormComponent( "javax.swing.JButton" );
		button.setName( "button" );
		FormLayoutConstraints lc = new FormLayoutConstraints( null );
		lc.setPropertyInt( "x", 10 );
		panel.add( button, lc );

		FormModel model = new FormModel();
		model.setRoot( root );
		return model;
	}

	private static void flushEvents() throws Exception {
		EventQueue.invokeAndWait( () -> {} );
	}

	@Test
	void followsAndRunsDesignerUndo() throws Exception {
		UndoAction2 undo = new UndoAction2();
		// An unbound action starts disabled, and binding it to a designer with no history keeps it
		// disabled.
		assertFalse( undo.isEnabled() );

		undo.setDesigner( designer );
		assertFalse( undo.isEnabled() );

		// Changing x from 10 to 30 is the first undoable edit, so after the flush the bound action
		// is enabled.
		button.getConstraints().setPropertyInt( "x", 30 );
		flushEvents();
		assertTrue( undo.isEnabled() );

		// Undo puts x back from 30 to 10 and leaves no more history, so the action turns disabled
		// again.
		undo.actionPerformed( null );
		assertEquals( 10, button.getConstraints().getPropertyInt( "x", 0 ) );
		flushEvents();
		assertFalse( undo.isEnabled() );

		// unbound: disabled, running it does nothing
		button.getConstraints().setPropertyInt( "x", 40 );
		// The 40 is set and flushed while still bound, so the checks below show that unbinding,
		// not an empty history, keeps the action from running.
		flushEvents();
		undo.setDesigner( null );
		assertFalse( undo.isEnabled() );
		undo.actionPerformed( null );
		assertEquals( 40, button.getConstraints().getPropertyInt( "x", 0 ) );
	}

	@Test
	void batchListenersFollowReplacedModel() throws Exception {
		List<FormChangeEvent[]> batches = new ArrayList<>();
		// Each evaluation of batches::add creates a separate listener object, so this one is not
		// the listener added and removed further down.
		designer.addFormChangesListener( batches::add );

		button.getConstraints().setPropertyInt( "x", 30 );
		flushEvents();
		assertEquals( 1, batches.size() );

		// Replacing the model also reassigns the button field; one batch for the new model's
		// button shows the listener stayed with the designer across the replacement.
		designer.setFormModel( createModel() );
		batches.clear();
		button.getConstraints().setPropertyInt( "x", 50 );
		flushEvents();
		assertEquals( 1, batches.size() );

		// Both listeners add to the same list, so a count of 2 would mean the removed one still
		// got the batch; exactly 1 shows it is gone and the first one stays.
		FormChangesListener removed = batches::add;
		designer.addFormChangesListener( removed );
		designer.removeFormChangesListener( removed );
		batches.clear();
		button.getConstraints().setPropertyInt( "x", 60 );
		flushEvents();
		assertEquals( 1, batches.size() );
	}
}
