/*
 * Records one change to a client property of the owner's model. Undo writes back the old value and
 * redo the new one, and either step then queues a property-change notice and a view refresh for
 * the current selection on the event dispatch thread.
 */
package com.garvodor;

import java.awt.EventQueue;

import javax.swing.undo.AbstractUndoableEdit;

class ClientPropertyUndoableEdit
	extends AbstractUndoableEdit
{
	private final DesignContext2 owner;
	private final Object key;
	private final Object oldValue;
	private final Object newValue;

	ClientPropertyUndoableEdit( DesignContext2 owner, Object key, Object oldValue, Object newValue ) {
		this.owner = owner;
		this.key = key;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	@Override
	public void undo() {
		// super.undo() runs first so the edit's undo or redo state is checked and flipped before
		// the model is changed.
		super.undo();

		owner.getModel().putClientProperty( key, oldValue );
		notifyModelChanged();
	}

	@Override
	public void redo() {
		super.redo();

		owner.getModel().putClientProperty( key, newValue );
		notifyModelChanged();
	}

	void notifyModelChanged() {
		// notify later on the event dispatch thread
		EventQueue.invokeLater( () -> {
			owner.firePropertyChange( "modelClientPropertyChanged", null, null );
			owner.updateView( owner.getSelection().getItems() );
		} );
	}
}
