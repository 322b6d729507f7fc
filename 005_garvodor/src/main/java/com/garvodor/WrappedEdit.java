package com.garvodor;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

/**
 * Undoable edit that wraps another undoable edit.
 * {@link CompoundUndoManager} combines the wrapped edit
 * with its last edit.
 */
public class WrappedEdit
	extends AbstractUndoableEdit
{
	/**
	 * When the manager has history, only this inner edit is merged into it. The wrapper itself
	 * only carries it.
	 */
	private final UndoableEdit wrappedEdit;

	public WrappedEdit(UndoableEdit edit) {
		this.wrappedEdit = edit;
	}

	public UndoableEdit getWrappedEdit() {
		return wrappedEdit;
	}
}
