/*
 * Checks that each kind of form model mutation reaches change listeners through the model's
 * FormEventDispatcher, and that undoable edits restore and reapply changes. All tests share one
 * model, its dispatcher, and two recording lists, which the constructor wires up as listeners.
 * Each test first installs a FormRoot, then builds a small tree of containers, components, events
 * and bindings. Change events are consumed in order through next(), so both the type and the order
 * of every event are checked. The undo test also flushes the event dispatch thread, so that edits
 * batched there reach the edit list before assertions run.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.undo.UndoableEdit;

import org.jdesktop.beansbinding.BindingGroup;
import org.junit.jupiter.api.Test;

/**
 * The form model reports every change through its event provider, the
 * FormEventDispatcher of the designer, and its undo edits restore the model.
 */
class FormModelTest
{
	/**
	 * JUnit 5 creates a new instance for each test method, so every test starts with a fresh model
	 * and empty recording lists.
	 */
	private final FormModel model = new FormModel();
	private final FormEventDispatcher dispatcher = FormEventDispatcher.forModel( model );
	/**
	 * Works as a FIFO queue: next() takes events from the front, and the tests assert it is empty
	 * at the end so that any unexpected extra event fails.
	 */
	private final ArrayList<FormChangeEvent> changes = new ArrayList<>();
	private final ArrayList<UndoableEdit> edits = new ArrayList<>();

	FormModelTest() {
		// Only single events are recorded; onChanges is left empty, so events delivered as arrays
		// never enter the list.
		dispatcher.addChangeListener( new FormChangeListener2() {
			@Override
			public void onChange( FormChangeEvent event ) {
				changes.add( event );
			}

			@Override
			public void onChanges( FormChangeEvent[] events ) {
			}
		} );
		// Collects every undoable edit the dispatcher posts, in the order they arrive.
		dispatcher.addUndoableEditListener( e -> edits.add( e.getEdit() ) );
	}

	/**
	 * Removes the oldest recorded event and fails if none is left or its type differs from
	 * changeType; the event's toString becomes the failure message.
	 */
	private FormChangeEvent next( int changeType ) {
		assertFalse( changes.isEmpty(), "change " + changeType + " not reported" );
		FormChangeEvent event = changes.remove( 0 );
		assertEquals( changeType, event.getChangeType(), event.toString() );
		return event;
	}

	@Test
	void everyChangeIsReported() {
		FormRoot root = new FormRoot();
		model.setRoot( root );
		// Installing the root reports FORM_CHANGED first, and that event is consumed here so the
		// following checks start from an empty queue.
		next( FormChangeEvent.FORM_CHANGED );

		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		root.add( panel, new FormLayoutConstraints( null ) );
		FormChangeEvent added = next( FormChangeEvent.COMPONENT_ADDED );
		assertSame( panel, added.getComponent() );
		assertSame( root, added.getContainer() );

		FormLayoutManager layout = new FormLayoutManager( FlowLayout.class );
		panel.setLayout( layout );
		FormChangeEvent layoutChanged = next( FormChangeEvent.LAYOUT_CHANGED );
		assertSame( layout, layoutChanged.getNewLayout() );
		assertNull( layoutChanged.getOldLayout() );

		FormComponent label = new FormComponent( "javax.swing.JLabel" );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "okButton" );
		// The button is appended into the empty panel (event index 0), then the label is inserted
		// at index 0, so the label ends up before the button.
		panel.add( button );
		panel.add( label, new FormLayoutConstraints( null ), 0 );
		assertEquals( 0, next( FormChangeEvent.COMPONENT_ADDED ).getComponentIndex() );
		assertSame( label, next( FormChangeEvent.COMPONENT_ADDED ).getComponent() );
		assertSame( label, panel.getComponent( 0 ) );
		// Constraints passed on add are bound to the container's layout manager.
		assertSame( layout, label.getConstraints().getLayout() );
		assertSame( button, model.getFormComponent( "okButton" ) );
		// The button was added without a constraints argument, so iterating the layout should
		// yield only the label's entry.
		ArrayList<Object> constrained = new ArrayList<>();
		for( Map.Entry<Object, FormLayoutConstraints> entry : layout ) {
			constrained.add( entry.getKey() );
			assertSame( label.getConstraints(), entry.getValue() );
		}
		assertEquals( 1, constrained.size(), "the layout iterates the children with constraints only" );

		// property changes of the component, the layout and the constraints
		button.setProperty( "text", "OK" );
		FormChangeEvent text = next( FormChangeEvent.COMPONENT_PROPERTY_CHANGED );
		assertEquals( "text", text.getPropertyName() );
		assertNull( text.getOldValue() );
		assertEquals( "OK", text.getNewValue() );
		button.setProperty( "text", "OK" );
		assertTrue( changes.isEmpty(), "an equal value is no change" );
		layout.setPropertyInt( "hgap", 10, 5 );
		next( FormChangeEvent.LAYOUT_PROPERTY_CHANGED );
		label.getConstraints().setProperty( "size", 3 );
		next( FormChangeEvent.CONSTRAINTS_PROPERTY_CHANGED );
		button.auxiliary().setPropertyBoolean( "JavaCodeGenerator.variableLocal", true );
		next( FormChangeEvent.AUXILIARY_PROPERTY_CHANGED );
		button.setName( "okButton2" );
		// A rename reports a field change, not a property change, and carries the previous name as
		// its old value.
		assertEquals( "okButton", next( FormChangeEvent.COMPONENT_FIELD_CHANGED ).getOldValue() );
		model.setPropertyBoolean( "i18n.autoExternalize", true );
		next( FormChangeEvent.MODEL_PROPERTY_CHANGED );

		// an event handler
		FormEvent event = new FormEvent( "java.awt.event.ActionListener", "actionPerformed", "okPressed", false, null );
		button.addEvent( event );
		assertSame( event, next( FormChangeEvent.EVENT_ADDED ).getEvent() );
		// Changing the handler of an event that is already attached reports EVENT_FIELD_CHANGED
		// with the new handler name.
		event.setHandler( "okClicked" );
		assertEquals( "okClicked", next( FormChangeEvent.EVENT_FIELD_CHANGED ).getNewValue() );

		// a binding group with a binding
		FormBindingGroup group = new FormBindingGroup( BindingGroup.class );
		root.addBindingGroup( group );
		assertSame( group, next( FormChangeEvent.BINDING_GROUP_ADDED ).getBindingGroup() );
		group.setProperty( "name", "bindingGroup" );
		next( FormChangeEvent.BINDING_GROUP_PROPERTY_CHANGED );
		FormBinding binding = new FormBinding();
		binding.setProperty( "source", "okButton2" );
		binding.setProperty( "target", "label" );
		assertTrue( changes.isEmpty(), "a binding outside the model reports nothing" );
		group.addBinding( binding );
		assertSame( binding, next( FormChangeEvent.BINDING_ADDED ).getBinding() );
		binding.setProperty( "sourcePath", "text" );
		next( FormChangeEvent.BINDING_PROPERTY_CHANGED );

		// removals
		panel.remove( label );
		// The removal event keeps the removed component's old index and its constraints, which
		// lets an undo put it back.
		FormChangeEvent removed = next( FormChangeEvent.COMPONENT_REMOVED );
		assertEquals( 0, removed.getComponentIndex() );
		assertNotNull( removed.getConstraints() );
		button.removeEvent( event );
		next( FormChangeEvent.EVENT_REMOVED );
		group.removeBinding( binding );
		next( FormChangeEvent.BINDING_REMOVED );
		root.removeBindingGroup( group );
		next( FormChangeEvent.BINDING_GROUP_REMOVED );
		assertTrue( changes.isEmpty(), "unexpected " + changes );
	}

	@Test
	void undoRestoresRemovedPropertyAndComponent() throws Exception {
		FormRoot root = new FormRoot();
		model.setRoot( root );
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
		root.add( panel, new FormLayoutConstraints( null ) );
		FormComponent first = new FormComponent( "javax.swing.JLabel" );
		FormComponent second = new FormComponent( "javax.swing.JLabel" );
		panel.add( first );
		panel.add( second );
		second.setProperty( "text", "a" );
		second.setProperty( "enabled", false );
		second.setProperty( "toolTipText", "b" );
		// An empty runnable flushes pending event-thread work, so any edits posted for the setup
		// changes arrive before the list is cleared.
		EventQueue.invokeAndWait( () -> {} );
		edits.clear();

		// remove the middle property and the first component in one batch (on the event
		// dispatch thread, as the designer does, so that the batch runs after both)
		EventQueue.invokeAndWait( () -> {
			// Setting a property to null removes it, as the assertion below and the key list after
			// redo both show.
			second.setProperty( "enabled", null );
			panel.remove( first );
		} );
		// A second flush delivers the batch, and both changes end up in a single edit.
		EventQueue.invokeAndWait( () -> {} );
		assertEquals( 1, edits.size() );
		assertNull( second.getProperty( "enabled" ) );

		changes.clear();
		// Undo restores "enabled" in its middle position, as the key order shows, and reinserts
		// the first label at index 0.
		edits.get( 0 ).undo();
		assertEquals( "[text, enabled, toolTipText]", keys( second ) );
		assertEquals( Boolean.FALSE, second.getProperty( "enabled" ) );
		assertSame( first, panel.getComponent( 0 ) );
		// The undo reports exactly two changes, one for the property and one for the component,
		// and they are not marked as undo-recording.
		assertEquals( 2, changes.size(), "the undo itself is reported" );
		assertFalse( changes.get( 0 ).isUndoRecording() );

		// Redo reapplies both changes, leaving two property keys and a single child.
		edits.get( 0 ).redo();
		assertEquals( "[text, toolTipText]", keys( second ) );
		assertEquals( 1, panel.getComponentCount() );
	}

	@Test
	void cloneIsDetached() {
		FormRoot root = new FormRoot();
		model.setRoot( root );
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setLayout( new FormLayoutManager( FlowLayout.class ) );
		root.add( panel, new FormLayoutConstraints( null ) );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "button" );
		// Constraints built with String.class keep "North" under their value property, and the
		// clone below must copy it.
		panel.add( button, new FormLayoutConstraints( String.class, "North" ) );
		button.addEvent( new FormEvent( "java.awt.event.ActionListener", "actionPerformed", "pressed", true, null ) );
		changes.clear();

		// The clone copies the children, their constraints and their events, but has no model, so
		// its changes report nothing and leave the originals untouched.
		FormContainer copy = panel.clone();
		FormComponent buttonCopy = copy.getComponent( 0 );
		assertNotSame( button, buttonCopy );
		assertEquals( "button", buttonCopy.getName() );
		assertSame( copy, buttonCopy.getParent() );
		assertSame( copy.getLayout(), buttonCopy.getConstraints().getLayout() );
		assertEquals( "North", buttonCopy.getConstraints().getProperty( "value" ) );
		assertEquals( "pressed", buttonCopy.getEvent( 0 ).getHandler() );
		assertNull( copy.getModel() );

		buttonCopy.setProperty( "text", "copy" );
		buttonCopy.getEvent( 0 ).setHandler( "other" );
		assertNull( button.getProperty( "text" ) );
		assertEquals( "pressed", button.getEvent( 0 ).getHandler() );
		assertTrue( changes.isEmpty(), "a detached copy reports nothing" );
	}

	/**
	 * Returns the component's property names in iteration order, for example "[text,
	 * toolTipText]", so tests can compare both membership and order.
	 */
	private static String keys( FormComponent comp ) {
		ArrayList<String> keys = new ArrayList<>();
		for( Map.Entry<String, Object> e : comp.properties() )
			keys.add( e.getKey() );
		return keys.toString();
	}
}
