package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that expands or collapses a property row if the row is a property group,
 * or the group of a property.
 *
 */
class ToggleRowAction extends AbstractAction {
	final ComponentTable table;
	private final boolean expand; // true for expand, false for collapse

	public ToggleRowAction(ComponentTable table, boolean expand) {
		this.table = table;
		this.expand = expand;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// check whether row is a property group or in a property group
		int selectedRow = table.getSelectedRow();
		// Does nothing without a selected row.
		if( selectedRow < 0 )
			return;

		PropertyTableModel model = (PropertyTableModel) table.getModel();
		if( model.isGroupRow( selectedRow ) ) {
			// property group row -> expand/collapse row
			table.commitEdit();
			model.setExpanded( selectedRow, expand );
		} else if( model.getRowType( selectedRow ) == 3 ) {
			// in property group -> expand/collapse parent and select parent
			int row = model.getParentRow( selectedRow );
			// A row without a parent group is left alone.
			if( row < 0 )
				return;

			table.commitEdit();
			model.setExpanded( row, expand );
			table.setRowSelectionInterval( row, row );
		}
	}
}
