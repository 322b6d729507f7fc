/*
 * Undoable edit that stores a key and a captured state and hands undo, redo and discard to its
 * UndoTarget owner; presentation names are empty.
 */
package com.garvodor;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

class StateUndoableEdit
	extends AbstractUndoableEdit
{
	Object key;
	Object savedState;

	final UndoTarget owner;

	StateUndoableEdit( UndoTarget owner ) {
		this.owner = owner;
	}

	@Override
	public void undo()
		throws CannotUndoException
	{
		super.undo();

		// On the first undo the state is captured and the owner's current edit cleared, so later
		// undos reuse that snapshot.
		if( savedState == null ) {
			assert owner.currentEdit == this;
			savedState = owner.captureState();
			owner.currentEdit = null;
		}
		owner.undoState( key, savedState );
	}

	@Override
	public void redo()
		throws CannotRedoException
	{
		super.redo();

		owner.redoState( key, savedState );
	}

	@Override
	public String getUndoPresentationName() {
		return "";
	}

	@Override
	public String getRedoPresentationName() {
		return "";
	}

	@Override
	public void die() {
		owner.discardState( key, (savedState != null) ? savedState : owner.captureState() );
	}
}
