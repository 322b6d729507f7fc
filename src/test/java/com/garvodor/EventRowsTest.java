/*
 * Gives a button an action event and a property change event for text, then checks the rows'
 * display names. It also checks that RemoveEventAction, given the change row, removes only that
 * event and that the designer can undo the removal.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * The event rows of the properties view: a row shows its listener method (and the property of a
 * property change event); "Remove Event" takes the event off its component, undoably.
 */
class EventRowsTest
{
	@Test
	void removeEventFromTheRowAndUndo() throws Exception {
		FormRoot root = new FormRoot();
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "button" );
		root.add( button, new FormLayoutConstraints( null ) );
		FormEvent action = new FormEvent( "java.awt.event.ActionListener", "actionPerformed", "buttonActionPerformed", true, null );
		// The last argument names the property, which the row shows in parentheses.
		FormEvent change = new FormEvent( "java.beans.PropertyChangeListener", "propertyChange", "buttonTextChange", true, "text" );
		button.addEvent( action );
		button.addEvent( change );
		FormModel model = new FormModel();
		model.setRoot( root );

		DesignContext designer = new DesignContext( null );
		designer.setFormModel( model );

		EventProperty actionRow = new EventProperty( designer, action );
		EventProperty changeRow = new EventProperty( designer, change );
		assertEquals( "actionPerformed", actionRow.getDisplayName() );
		assertEquals( "propertyChange (text)", changeRow.getDisplayName() );

		RemoveEventAction remove = new RemoveEventAction();
		remove.setContext( designer, null );
		// The handle array chooses the rows acted on; here it holds only the change row.
		remove.setRows( null, new int[] { 0 }, new BindingHandle[] { changeRow } );
		assertTrue( remove.isEnabled() );
		remove.actionPerformed( null );
		// Flushes the event queue so that any work the action posted has run before the checks.
		EventQueue.invokeAndWait( () -> {} );

		assertEquals( 1, button.getEventCount() );
		assertSame( action, button.getEvent( 0 ) );
		assertTrue( designer.canUndo() );

		// Undo puts the removed event back, so the count returns to 2.
		designer.undo();
		assertEquals( 2, button.getEventCount() );
	}
}
