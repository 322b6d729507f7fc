/*
 * Runs an action from an editor button, then cancels editing without committing the cell value and
 * returns focus to the table.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener
	implements ActionListener
{
	private final ActionListener action;
	final CellEditorContext owner;

	DelegatingActionListener( CellEditorContext owner, ActionListener action )
	{
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void actionPerformed( ActionEvent ev ) {
		// pass to real action
		action.actionPerformed( ev );

		// cancel editing
		owner.cancelCellEditing();

		// table gets default focus
		owner.table.requestFocus();
	}
}
