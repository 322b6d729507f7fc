/*
 * Keeps another edit inside an AbstractUndoableEdit without overriding undo or redo; getEdit
 * returns the wrapped edit.
 */
package com.garvodor;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

/**
 * Wraps an {@link javax.swing.undo.UndoableEdit}.
 */
public class UndoableEditWrapper
	extends AbstractUndoableEdit
{
	private final UndoableEdit edit;

	public UndoableEditWrapper(UndoableEdit edit) {
		this.edit = edit;
	}

	public UndoableEdit getEdit() {
		return edit;
	}
}
