/*
 * Swing action that starts editing column 1 of the table's selected row and, if the resulting
 * editor is a PropertyCellEditor, clicks that editor's default action button.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class EditSelectedCellAction
	extends AbstractAction
{
	final JTable table;

	EditSelectedCellAction( JTable table ) {
		this.table = table;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		int row = table.getSelectedRow();
		if( row < 0 )
			return;

		if( table.editCellAt( row, 1 ) ) {
			TableCellEditor editor = table.getCellEditor();
			if( editor instanceof PropertyCellEditor )
				((PropertyCellEditor)editor).clickDefaultAction();
		}
	}
}
