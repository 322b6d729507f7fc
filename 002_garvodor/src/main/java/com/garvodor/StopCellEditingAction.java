/*
 * Commits the table's active cell edit through stopCellEditing when one is in progress and does
 * nothing otherwise.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.CellEditor;
import javax.swing.JTable;

class StopCellEditingAction
	extends AbstractAction
{
	final JTable table;

	StopCellEditingAction( JTable table )
	{
		super();
		this.table = table;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		if( table.isEditing() )
		{
			CellEditor editor = table.getCellEditor();
			editor.stopCellEditing();
		}
	}
}
