/*
 * Wraps an action listener so that after the delegate runs, the cell editor cancels editing and
 * focus returns to its table.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//---- class StopEditingActionListener ------------------------------------------------------------------------------------

class StopEditingActionListener
	implements ActionListener
{
	private final ActionListener delegate;
	final PropertyCellEditor editor;

	StopEditingActionListener( PropertyCellEditor editor, ActionListener delegate ) {
		this.editor = editor;
		this.delegate = delegate;
	}

	@Override public void actionPerformed( ActionEvent e ) {
		delegate.actionPerformed( e );
		// Runs after the delegate, so the delegate still sees the editor active.
		editor.cancelCellEditing();

		// return focus to the table
		editor.table.requestFocus();
	}
}
