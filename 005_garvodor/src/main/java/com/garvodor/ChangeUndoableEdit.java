/*
 * Turns one FormChangeEvent into a Swing undoable edit that moves the form model back or forward.
 * Both undo and redo first call the superclass, which checks and flips the edit's undone state.
 * They then switch off the model's undo recording, pick a helper from change.type and restore
 * recording in a finally block. The helpers come in mirrored pairs: undoing an add removes,
 * undoing a remove re-adds with the saved position or spec, and property helpers write oldValue or
 * newValue through the same setter.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;

import javax.swing.undo.AbstractUndoableEdit;

//---- class ChangeUndoableEdit -------------------------------------------

class ChangeUndoableEdit
	extends AbstractUndoableEdit
{
	/**
	 * Replays one recorded FormChangeEvent in either direction. The event holds both old and new
	 * state, so the same edit can be undone and redone any number of times, alternating.
	 */
	final FormChangeEvent change;

	ChangeUndoableEdit( FormChangeEvent change ) {
		super();

		this.change = change;
	}


	public void undo() {
		// Called first so that an edit in the wrong state throws CannotUndoException before any
		// part of the model is touched.
		super.undo();

		FormModel model = change.getModel();
		// Recording is off while the helper replays the change, so the replay is not itself
		// recorded. The earlier setting returned here is put back in finally even when a helper
		// throws, so a model that was already not recording stays that way.
		boolean oldRecording = model.setUndoRecording( false );
		try {
			// dispatch on the change type
			switch( change.type ) {
				// A type with no case here changes nothing, yet the superclass call has still
				// marked the edit as undone.
				case 5:
					undoSetLayout();
					break;
				case 6:
					undoSetConstraints();
					break;
				case 10:
					undoAddComponent();
					break;
				case 11:
					undoRemoveComponent();
					break;
				case 18:
					undoModelProperty();
					break;
				case 19:
					undoNameOrMenuBarProperty();
					break;
				case 20:
					undoComponentProperty();
					break;
				case 21:
					undoAuxiliaryProperty();
					break;
				case 22:
					undoLayoutProperty();
					break;
				case 23:
					undoContainerProperty();
					break;
				case 30:
					undoAddEvent();
					break;
				case 31:
					undoRemoveEvent();
					break;
				case 32:
					undoEventProperty();
					break;
				case 40:
					undoAddBindingGroup();
					break;
				case 41:
					undoRemoveBindingGroup();
					break;
				case 42:
					undoBindingGroupProperty();
					break;
				case 43:
					undoAddBinding();
					break;
				case 44:
					undoRemoveBinding();
					break;
				case 45:
					undoBindingProperty();
					break;
			}
		} finally {
			model.setUndoRecording( oldRecording );
		}
	}

	public void redo() {
		// Same guard as in undo: unless the edit is currently undone, this throws
		// CannotRedoException before the model changes.
		super.redo();

		FormModel model = change.getModel();
		// Same save and restore of the recording flag as in undo, so both directions leave the
		// flag as they found it.
		boolean oldRecording = model.setUndoRecording( false );
		try {
			// dispatch on the change type
			switch( change.type ) {
				// The cases match those in undo one for one, so each type has a helper for each
				// direction.
				case 5:
					redoSetLayout();
					break;
				case 6:
					redoSetConstraints();
					break;
				case 10:
					redoAddComponent();
					break;
				case 11:
					redoRemoveComponent();
					break;
				case 18:
					redoModelProperty();
					break;
				case 19:
					redoNameOrMenuBarProperty();
					break;
				case 20:
					redoComponentProperty();
					break;
				case 21:
					redoAuxiliaryProperty();
					break;
				case 22:
					redoLayoutProperty();
					break;
				case 23:
					redoContainerProperty();
					break;
				case 30:
					redoAddEvent();
					break;
				case 31:
					redoRemoveEvent();
					break;
				case 32:
					redoEventProperty();
					break;
				case 40:
					redoAddBindingGroup();
					break;
				case 41:
					redoRemoveBindingGroup();
					break;
				case 42:
					redoBindingGroupProperty();
					break;
				case 43:
					redoAddBinding();
					break;
				case 44:
					redoRemoveBinding();
					break;
				case 45:
					redoBindingProperty();
					break;
			}
		} finally {
			model.setUndoRecording( oldRecording );
		}
	}


	private void undoSetLayout() {
		// Replaces the whole layout of change.parent with the old or new layout kept in the event.
		change.parent.setLayout( change.getOldLayout() );
	}

	private void redoSetLayout() {
		change.parent.setLayout( change.getNewLayout() );
	}

	private void undoSetConstraints() {
		// Constraints are set on change.layout for change.component, not on the parent, so the
		// event must carry that layout.
		change.layout.setConstraints( change.component, change.getOldConstraints() );
	}

	private void redoSetConstraints() {
		change.layout.setConstraints( change.component, change.getNewConstraints() );
	}

	private void undoAddComponent() {
		// Undoing an add only removes the component; the index it had stays in the event for redo.
		change.parent.remove( change.component );
	}

	private void redoAddComponent() {
		// Re-inserts with the recorded target and index so the component returns to its former
		// position; undoRemoveComponent makes the same call.
		change.parent.add( change.component, change.target, change.index );
	}

	private void undoRemoveComponent() {
		change.parent.add( change.component, change.target, change.index );
	}

	private void redoRemoveComponent() {
		change.parent.remove( change.component );
	}

	private void undoModelProperty() {
		change.getModel().setProperty(
			change.propertyName, change.propertyArg, change.oldValue );
	}

	private void redoModelProperty() {
		change.getModel().setProperty(
			change.propertyName, change.propertyArg, change.newValue );
	}

	private void undoNameOrMenuBarProperty() {
		// Only the names "name" and "menuBar" are handled, and any other name leaves the component
		// unchanged. The menuBar branch casts the component to FormContainer, so it applies only
		// to container components.
		if( change.propertyName == "name" )
			change.component.setName( (String) change.oldValue );
		else if( change.propertyName == "menuBar" )
			((FormContainer)change.component).setMenuBar( (FormContainer) change.oldValue );
	}

	private void redoNameOrMenuBarProperty() {
		if( change.propertyName == "name" )
			change.component.setName( (String) change.newValue );
		else if( change.propertyName == "menuBar" )
			((FormContainer)change.component).setMenuBar( (FormContainer) change.newValue );
	}

	private void undoComponentProperty() {
		// Generic property replay: propertyName and propertyArg select the property, and only the
		// value differs between undo and redo.
		change.component.setProperty(
			change.propertyName, change.propertyArg, change.oldValue );
	}

	private void redoComponentProperty() {
		change.component.setProperty(
			change.propertyName, change.propertyArg, change.newValue );
	}

	private void undoAuxiliaryProperty() {
		// Auxiliary properties are set on the object returned by auxiliary(), not on the
		// component's own property set.
		change.component.auxiliary().setProperty(
			change.propertyName, change.propertyArg, change.oldValue );
	}

	private void redoAuxiliaryProperty() {
		change.component.auxiliary().setProperty(
			change.propertyName, change.propertyArg, change.newValue );
	}

	private void undoLayoutProperty() {
		change.layout.setProperty(
			change.propertyName, change.propertyArg, change.oldValue );
	}

	private void redoLayoutProperty() {
		change.layout.setProperty(
			change.propertyName, change.propertyArg, change.newValue );
	}

	private void undoContainerProperty() {
		// Container properties are written to change.target, the same field that the add helpers
		// use as the insert target.
		change.target.setProperty(
			change.propertyName, change.propertyArg, change.oldValue );
	}

	private void redoContainerProperty() {
		change.target.setProperty(
			change.propertyName, change.propertyArg, change.newValue );
	}

	private void undoAddEvent() {
		// Event add and remove mirror each other, and adding also needs eventSpec, which the event
		// keeps for both directions.
		change.component.removeEvent( change.event );
	}

	private void redoAddEvent() {
		change.component.addEvent( change.event, change.eventSpec );
	}

	private void undoRemoveEvent() {
		change.component.addEvent( change.event, change.eventSpec );
	}

	private void redoRemoveEvent() {
		change.component.removeEvent( change.event );
	}

	private void undoEventProperty() {
		// Three event fields are replayed, each with its own setter and cast: handler and
		// propertyName as String, passParams as Boolean. Any other name does nothing.
		if( change.propertyName == "handler" )
			change.event.setHandler( (String) change.oldValue );
		else if( change.propertyName == "passParams" )
			change.event.setPassParams( (Boolean) change.oldValue );
		else if( change.propertyName == "propertyName" )
			change.event.setPropertyName( (String) change.oldValue );
	}

	private void redoEventProperty() {
		if( change.propertyName == "handler" )
			change.event.setHandler( (String) change.newValue );
		else if( change.propertyName == "passParams" )
			change.event.setPassParams( (Boolean) change.newValue );
		else if( change.propertyName == "propertyName" )
			change.event.setPropertyName( (String) change.newValue );
	}

	private void undoAddBindingGroup() {
		// Binding groups are attached to change.bindingHost, and re-adding one passes bindingSpec,
		// as redoAddBindingGroup does.
		change.bindingHost.removeBindingGroup( change.bindingGroup );
	}

	private void redoAddBindingGroup() {
		change.bindingHost.addBindingGroup( change.bindingGroup, change.bindingSpec );
	}

	private void undoRemoveBindingGroup() {
		change.bindingHost.addBindingGroup( change.bindingGroup, change.bindingSpec );
	}

	private void redoRemoveBindingGroup() {
		change.bindingHost.removeBindingGroup( change.bindingGroup );
	}

	private void undoBindingGroupProperty() {
		change.bindingGroup.setProperty(
			change.propertyName, change.propertyArg, change.oldValue );
	}

	private void redoBindingGroupProperty() {
		change.bindingGroup.setProperty(
			change.propertyName, change.propertyArg, change.newValue );
	}

	private void undoAddBinding() {
		// Single bindings are added to or removed from change.bindingGroup, with bindingSpec
		// supplied on each add.
		change.bindingGroup.removeBinding( change.binding );
	}

	private void redoAddBinding() {
		change.bindingGroup.addBinding( change.binding, change.bindingSpec );
	}

	private void undoRemoveBinding() {
		change.bindingGroup.addBinding( change.binding, change.bindingSpec );
	}

	private void redoRemoveBinding() {
		change.bindingGroup.removeBinding( change.binding );
	}

	private void undoBindingProperty() {
		change.binding.setProperty(
			change.propertyName, change.propertyArg, change.oldValue );
	}

	private void redoBindingProperty() {
		change.binding.setProperty(
			change.propertyName, change.propertyArg, change.newValue );
	}
}
