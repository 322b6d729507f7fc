package com.garvodor;

import javax.swing.event.ChangeListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * Undo manager with support of compound edits.
 */
public class CompoundUndoManager
	extends UndoManager
{
	private final ActionChangeListenerList changeSupport;
	/**
	 * Edits since the last reset. Adds and redos increment it, undos decrement it. A negative
	 * value means undo went past the reset point.
	 */
	private int editCount;

	public CompoundUndoManager() {
		changeSupport = new ActionChangeListenerList(this);
		editCount = 0;
	}

	/**
	 * Adds the specified listener to the set of listeners interested
	 * in receiving notification when the undo state changes.
	 *
	 * @param listener  The listener to add
	 */
	public void addChangeListener(ChangeListener listener) {
		changeSupport.addChangeListener(listener);
	}

	/**
	 * Removes the specified listener from the list of listeners interested
	 * in receiving notification when the undo state changes.
	 *
	 * @param listener  The listener to remove
	 */
	public void removeChangeListener(ChangeListener listener) {
		changeSupport.removeChangeListener(listener);
	}

	/**
	 * Adds an edit and increments the edit count.
	 */
	@Override
	public synchronized boolean addEdit(UndoableEdit anEdit) {
		// undone past the reset point: count all existing edits
		if (editCount < 0)
			editCount = edits.size();

		// Example: reset, undo once (-1), then add a new edit. Without the step above, the count
		// would be 0 and hasEdits would report no change.
		editCount++;
		return super.addEdit(anEdit);
	}

	/**
	 * Undoes the next edit and decrements the edit count.
	 *
	 * @exception CannotUndoException if can't undo
	 */
	@Override
	public synchronized void undo() {
		// The count changes only after super.undo() succeeds. A CannotUndoException leaves it
		// unchanged.
		super.undo();

		editCount--;

		changeSupport.fireStateChanged();
	}

	/**
	 * Redoes the next edit and increments the edit count.
	 *
	 * @exception CannotRedoException if can't redo
	 */
	@Override
	public synchronized void redo() {
		// The count changes only after super.redo() succeeds.
		super.redo();

		editCount++;

		changeSupport.fireStateChanged();
	}

	/**
	 * Bounds the size of the undoable edit list to
	 * {@link #getLimit()} edits.
	 */
	@Override
	protected void trimForLimit() {
		// Listeners are notified whenever the list is trimmed. The edit count stays the same.
		super.trimForLimit();

		changeSupport.fireStateChanged();
	}

	/**
	 * Discards all undoable edits and resets the edit count.
	 */
	@Override
	public synchronized void discardAllEdits() {
		super.discardAllEdits();
		editCount = 0;

		changeSupport.fireStateChanged();
	}

	/**
	 * Returns whether edits were made since the last reset.
	 *
	 * @return Modified state
	 */
	public boolean hasEdits() {
		// Zero means the state matches the last reset. For example, add followed by undo returns
		// the count to 0.
		return (editCount != 0);
	}

	/**
	 * Reset edits count.
	 */
	public void resetEditCount() {
		// Marks the current state as unmodified. The edits are kept and no listeners are notified.
		editCount = 0;
	}

	/**
	 * Returns the last edit of the history (a merged edit includes the wrapped ones), or null.
	 */
	public UndoableEdit getLastEdit() {
		return lastEdit();
	}

	public UndoableEdit getEditToBeUndone() {
		return editToBeUndone();
	}

	public UndoableEdit getEditToBeRedone() {
		return editToBeRedone();
	}

	public void undoableEditHappened(UndoableEditEvent e) {
		// With existing history, a WrappedEdit is merged into the last list entry instead of being
		// added. This leaves the edit count unchanged and notifies no listeners.
		if (e.getEdit() instanceof WrappedEdit && edits.size() > 0) {
			// combine last edit with wrapped edit to one single edit
			int lastIdx = edits.size() - 1;
			UndoableEdit lastEdit = edits.elementAt(lastIdx);
			UndoableEdit wrappedEdit = ((WrappedEdit)e.getEdit()).getWrappedEdit();

			CompoundEdit compoundEdit = new CompoundEdit();
			compoundEdit.addEdit(lastEdit);
			compoundEdit.addEdit(wrappedEdit);
			// end() closes the compound edit so it undoes and redoes as one unit.
			compoundEdit.end();
			edits.set(lastIdx, compoundEdit);
		} else
			super.undoableEditHappened(e);
	}
}
