/*
 * One-shot undoable edit listener: on the first edit it unregisters itself from the source, then
 * passes the source history's current entry to the callback.
 */
package com.garvodor;

import java.util.function.Consumer;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

class UndoListener
	implements UndoableEditListener
{
	final DesignContext2 source;
	final Consumer callback;

	UndoListener(DesignContext2 source, Consumer callback) {
		this.source = source;
		this.callback = callback;
	}

	@Override
	public void undoableEditHappened(UndoableEditEvent e) {
		source.removeUndoListener(this);
		callback.accept(source.getHistory().current());
	}
}
