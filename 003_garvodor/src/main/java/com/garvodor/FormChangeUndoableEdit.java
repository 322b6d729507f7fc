/*
 * Reverts and reapplies one recorded FormChangeEvent on its model. undo and redo each call the
 * AbstractUndoableEdit base first, which checks and flips the edit's undone state. Each then turns
 * undo recording off, sets the refactoring flag to the event's snapshot, and dispatches on
 * changeType to a helper. Both flags are restored in a finally block. Helpers come in pairs: undo
 * applies the event's old value and redo the new one, and adds and removes mirror each other, so
 * undoing an add removes and undoing a remove re-inserts at the recorded index.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;

import javax.swing.undo.AbstractUndoableEdit;

class FormChangeUndoableEdit
	extends AbstractUndoableEdit
{
	/**
	 * The event whose package-private fields supply every target and value; the edit never changes
	 * it.
	 */
	final FormChangeEvent change;

	FormChangeUndoableEdit( FormChangeEvent change ) {
		this.change = change;
	}

	@Override
	public void undo() {
		// The base call throws CannotUndoException unless the edit is currently undoable and then
		// marks it undone, so a second undo in a row fails before touching the model.
		super.undo();

		FormModel model = change.getModel();
		// Recording is off during replay, so any FormChangeEvent the model creates meanwhile
		// reports isUndoRecording as false. The returned prior flag is kept for the finally block.
		boolean oldUndoRecording = model.setUndoRecording( false );
		// Refactoring is set to the event's snapshot, so changes replayed here carry the same
		// refactoring status as the original.
		boolean oldRefactoring = model.setRefactoring( change.isRefactoring() );
		try {
			// FORM_CHANGED and unknown codes match no case, which leaves the model untouched while
			// the base state still switches.
			switch( change.changeType ) {
				case FormChangeEvent.LAYOUT_CHANGED: undoLayoutChange(); break;
				case FormChangeEvent.CONSTRAINTS_CHANGED: undoConstraintsChange(); break;
				case FormChangeEvent.COMPONENT_ADDED: undoComponentAdded(); break;
				case FormChangeEvent.COMPONENT_REMOVED: undoComponentRemoved(); break;
				case FormChangeEvent.MODEL_PROPERTY_CHANGED: undoModelProperty(); break;
				case FormChangeEvent.COMPONENT_FIELD_CHANGED: undoComponentField(); break;
				case FormChangeEvent.COMPONENT_PROPERTY_CHANGED: undoComponentProperty(); break;
				case FormChangeEvent.AUXILIARY_PROPERTY_CHANGED: undoAuxiliaryProperty(); break;
				case FormChangeEvent.LAYOUT_PROPERTY_CHANGED: undoLayoutProperty(); break;
				case FormChangeEvent.CONSTRAINTS_PROPERTY_CHANGED: undoConstraintsProperty(); break;
				case FormChangeEvent.EVENT_ADDED: undoEventAdded(); break;
				case FormChangeEvent.EVENT_REMOVED: undoEventRemoved(); break;
				case FormChangeEvent.EVENT_FIELD_CHANGED: undoEventField(); break;
				case FormChangeEvent.BINDING_GROUP_ADDED: undoBindingGroupAdded(); break;
				case FormChangeEvent.BINDING_GROUP_REMOVED: undoBindingGroupRemoved(); break;
				case FormChangeEvent.BINDING_GROUP_PROPERTY_CHANGED: undoBindingGroupProperty(); break;
				case FormChangeEvent.BINDING_ADDED: undoBindingAdded(); break;
				case FormChangeEvent.BINDING_REMOVED: undoBindingRemoved(); break;
				case FormChangeEvent.BINDING_PROPERTY_CHANGED: undoBindingProperty(); break;
			}
		} finally {
			// Restored even when a helper throws.
			model.setUndoRecording( oldUndoRecording );
			model.setRefactoring( oldRefactoring );
		}
	}

	@Override
	public void redo() {
		// Same sequence as undo, behind the base redo check and with the new values.
		super.redo();

		FormModel model = change.getModel();
		boolean oldUndoRecording = model.setUndoRecording( false );
		boolean oldRefactoring = model.setRefactoring( change.isRefactoring() );
		try {
			switch( change.changeType ) {
				case FormChangeEvent.LAYOUT_CHANGED: redoLayoutChange(); break;
				case FormChangeEvent.CONSTRAINTS_CHANGED: redoConstraintsChange(); break;
				case FormChangeEvent.COMPONENT_ADDED: redoComponentAdded(); break;
				case FormChangeEvent.COMPONENT_REMOVED: redoComponentRemoved(); break;
				case FormChangeEvent.MODEL_PROPERTY_CHANGED: redoModelProperty(); break;
				case FormChangeEvent.COMPONENT_FIELD_CHANGED: redoComponentField(); break;
				case FormChangeEvent.COMPONENT_PROPERTY_CHANGED: redoComponentProperty(); break;
				case FormChangeEvent.AUXILIARY_PROPERTY_CHANGED: redoAuxiliaryProperty(); break;
				case FormChangeEvent.LAYOUT_PROPERTY_CHANGED: redoLayoutProperty(); break;
				case FormChangeEvent.CONSTRAINTS_PROPERTY_CHANGED: redoConstraintsProperty(); break;
				case FormChangeEvent.EVENT_ADDED: redoEventAdded(); break;
				case FormChangeEvent.EVENT_REMOVED: redoEventRemoved(); break;
				case FormChangeEvent.EVENT_FIELD_CHANGED: redoEventField(); break;
				case FormChangeEvent.BINDING_GROUP_ADDED: redoBindingGroupAdded(); break;
				case FormChangeEvent.BINDING_GROUP_REMOVED: redoBindingGroupRemoved(); break;
				case FormChangeEvent.BINDING_GROUP_PROPERTY_CHANGED: redoBindingGroupProperty(); break;
				case FormChangeEvent.BINDING_ADDED: redoBindingAdded(); break;
				case FormChangeEvent.BINDING_REMOVED: redoBindingRemoved(); break;
				case FormChangeEvent.BINDING_PROPERTY_CHANGED: redoBindingProperty(); break;
			}
		} finally {
			model.setUndoRecording( oldUndoRecording );
			model.setRefactoring( oldRefactoring );
		}
	}

	/**
	 * Each undo helper applies the event's old value or reverses its add or remove, and the
	 * matching redo helper applies the new value or repeats the operation.
	 */
	private void undoLayoutChange() {
		change.container.setLayout( change.getOldLayout() );
	}

	private void redoLayoutChange() {
		change.container.setLayout( change.getNewLayout() );
	}

	private void undoConstraintsChange() {
		change.layout.setConstraints( change.component, change.getOldConstraints() );
	}

	private void redoConstraintsChange() {
		change.layout.setConstraints( change.component, change.getNewConstraints() );
	}

	/**
	 * Undoing an add removes the component; redoing it re-inserts the component with the recorded
	 * constraints at the recorded index, so a component added at index 2 returns to index 2.
	 */
	private void undoComponentAdded() {
		change.container.remove( change.component );
	}

	private void redoComponentAdded() {
		change.container.add( change.component, change.constraints, change.componentIndex );
	}

	/**
	 * Removal is the mirror: undo re-inserts at the recorded position and redo removes again.
	 */
	private void undoComponentRemoved() {
		change.container.add( change.component, change.constraints, change.componentIndex );
	}

	private void redoComponentRemoved() {
		change.container.remove( change.component );
	}

	/**
	 * Model-level properties are set on the model itself, addressed by name and index.
	 */
	private void undoModelProperty() {
		change.getModel().setProperty( change.propertyName, change.propertyIndex,
			change.oldValue );
	}

	private void redoModelProperty() {
		change.getModel().setProperty( change.propertyName, change.propertyIndex,
			change.newValue );
	}

	private void undoComponentField() {
		if( change.propertyName == "name" )
			change.component.setName( (String) change.oldValue );
		else if( change.propertyName == "className" )
			change.component.setClassName( (String) change.oldValue );
		else if( change.propertyName == "menuBar" )
			((FormContainer)change.component).setMenuBar( (FormContainer) change.oldValue );
	}

	private void redoComponentField() {
		if( change.propertyName == "name" )
			change.component.setName( (String) change.newValue );
		else if( change.propertyName == "className" )
			change.component.setClassName( (String) change.newValue );
		else if( change.propertyName == "menuBar" )
			((FormContainer)change.component).setMenuBar( (FormContainer) change.newValue );
	}

	private void undoComponentProperty() {
		change.component.setProperty( change.propertyName, change.propertyIndex,
			change.oldValue );
	}

	private void redoComponentProperty() {
		change.component.setProperty( change.propertyName, change.propertyIndex,
			change.newValue );
	}

	/**
	 * Auxiliary properties sit in the component's auxiliary() store, so they are written there
	 * rather than through component.setProperty.
	 */
	private void undoAuxiliaryProperty() {
		change.component.auxiliary().setProperty( change.propertyName, change.propertyIndex,
			change.oldValue );
	}

	private void redoAuxiliaryProperty() {
		change.component.auxiliary().setProperty( change.propertyName, change.propertyIndex,
			change.newValue );
	}

	/**
	 * The layout reference was stored at init time, so the property goes to that layout object
	 * even if the container's layout has changed since.
	 */
	private void undoLayoutProperty() {
		change.layout.setProperty( change.propertyName, change.propertyIndex, change.oldValue );
	}

	private void redoLayoutProperty() {
		change.layout.setProperty( change.propertyName, change.propertyIndex, change.newValue );
	}

	private void undoConstraintsProperty() {
		change.constraints.setProperty( change.propertyName, change.propertyIndex,
			change.oldValue );
	}

	private void redoConstraintsProperty() {
		change.constraints.setProperty( change.propertyName, change.propertyIndex,
			change.newValue );
	}

	/**
	 * Events are removed by passing the stored event object and are re-added at eventIndex.
	 */
	private void undoEventAdded() {
		change.component.removeEvent( change.event );
	}

	private void redoEventAdded() {
		change.component.addEvent( change.event, change.eventIndex );
	}

	private void undoEventRemoved() {
		change.component.addEvent( change.event, change.eventIndex );
	}

	private void redoEventRemoved() {
		change.component.removeEvent( change.event );
	}

	private void undoEventField() {
		if( change.propertyName == "handler" )
			change.event.setHandler( (String) change.oldValue );
		else if( change.propertyName == "passParams" )
			change.event.setPassParams( (Boolean) change.oldValue );
		else if( change.propertyName == "propertyName" )
			change.event.setPropertyName( (String) change.oldValue );
	}

	private void redoEventField() {
		if( change.propertyName == "handler" )
			change.event.setHandler( (String) change.newValue );
		else if( change.propertyName == "passParams" )
			change.event.setPassParams( (Boolean) change.newValue );
		else if( change.propertyName == "propertyName" )
			change.event.setPropertyName( (String) change.newValue );
	}

	/**
	 * Binding groups are added to and removed from the recorded root, with bindingIndex as their
	 * position.
	 */
	private void undoBindingGroupAdded() {
		change.root.removeBindingGroup( change.bindingGroup );
	}

	private void redoBindingGroupAdded() {
		change.root.addBindingGroup( change.bindingGroup, change.bindingIndex );
	}

	private void undoBindingGroupRemoved() {
		change.root.addBindingGroup( change.bindingGroup, change.bindingIndex );
	}

	private void redoBindingGroupRemoved() {
		change.root.removeBindingGroup( change.bindingGroup );
	}

	private void undoBindingGroupProperty() {
		change.bindingGroup.setProperty( change.propertyName, change.propertyIndex,
			change.oldValue );
	}

	private void redoBindingGroupProperty() {
		change.bindingGroup.setProperty( change.propertyName, change.propertyIndex,
			change.newValue );
	}

	/**
	 * Bindings use the recorded group and the same bindingIndex field.
	 */
	private void undoBindingAdded() {
		change.bindingGroup.removeBinding( change.binding );
	}

	private void redoBindingAdded() {
		change.bindingGroup.addBinding( change.binding, change.bindingIndex );
	}

	private void undoBindingRemoved() {
		change.bindingGroup.addBinding( change.binding, change.bindingIndex );
	}

	private void redoBindingRemoved() {
		change.bindingGroup.removeBinding( change.binding );
	}

	private void undoBindingProperty() {
		change.binding.setProperty( change.propertyName, change.propertyIndex,
			change.oldValue );
	}

	private void redoBindingProperty() {
		change.binding.setProperty( change.propertyName, change.propertyIndex,
			change.newValue );
	}
}
