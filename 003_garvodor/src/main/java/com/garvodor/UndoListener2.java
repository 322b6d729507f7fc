/*
 * One-shot undo listener: on the first undoable edit it unregisters itself and passes the undo
 * manager's last edit to the callback.
 */
package com.garvodor;

import java.util.function.Consumer;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

final class UndoListener2
	implements UndoableEditListener
{
	final DesignerContext2 designC;
	final Consumer callback;

	UndoListener2( DesignerContext2 designC, Consumer callback ) {
		this.designC = designC;
		this.callback = callback;
	}

	@Override
	public void undoableEditHappened( UndoableEditEvent e ) {
		designC.removeUndoableEditListener( this );
		callback.accept( designC.getUndoManager().getLastEdit() );
	}
}
