/*
 * Ends an active cell edit of the table through its editor's stopCellEditing, and does nothing
 * when no edit is running.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StopEditAction extends AbstractAction {
	final ComponentTable table;

	StopEditAction(ComponentTable table) {
		this.table = table;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if( table.isEditing() )
			table.getCellEditor().stopCellEditing();
	}
}
