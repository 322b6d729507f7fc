/*
 * Records one client property change on the form model so it can be undone and redone, refreshing
 * listeners after each step.
 */
package com.garvodor;

import java.awt.EventQueue;

import javax.swing.undo.AbstractUndoableEdit;

class ClientPropertyUndoableEdit
	extends AbstractUndoableEdit
{
	private final DesignerContext2 model;
	private final Object propertyName;
	private final Object oldValue;
	private final Object newValue;

	ClientPropertyUndoableEdit( DesignerContext2 model, Object propertyName, Object oldValue, Object newValue ) {
		this.model = model;
		this.propertyName = propertyName;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	@Override
	public void undo() {
		// The superclass call throws CannotUndoException when the edit cannot be undone, so the
		// property stays untouched in that case.
		super.undo();
		model.getFormModel().putClientProperty( propertyName, oldValue );

		fireChange();
	}

	@Override
	public void redo() {
		super.redo();
		model.getFormModel().putClientProperty( propertyName, newValue );

		fireChange();
	}

	// notifies listeners later on the event dispatch thread
	void fireChange() {
		// Fires a change event with null old and new values, then re-applies the existing
		// selection.
		EventQueue.invokeLater( () -> {
			model.firePropertyChange( "modelClientPropertyChanged", null, null );
			model.setSelection( model.getSelection() );
		} );
	}
}
