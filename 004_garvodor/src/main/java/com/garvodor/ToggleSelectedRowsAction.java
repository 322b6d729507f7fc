package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Reverse the current value of all the selected items in a table
 */
class ToggleSelectedRowsAction
	extends AbstractAction
{
	final RowToggleTable owner;
	ToggleSelectedRowsAction(RowToggleTable owner)
	{ this.owner = owner; }

	@Override
	public void actionPerformed(ActionEvent e)
	{
		for (int row : owner.getSelectedRows())
		{
			// Column 0 must hold a non-null Boolean; a null would throw when unboxed for the
			// negation.
			Boolean value = (Boolean)owner.tableModel.getValueAt(row, 0);
			owner.tableModel.setValueAt( !value, row, 0);
		}
	}
}
