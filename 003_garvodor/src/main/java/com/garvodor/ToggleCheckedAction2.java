package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action used in the i18n table to check/uncheck selected rows. The action is triggered
 * when SPACE is pressed in the table.
 */
class ToggleCheckedAction2
	extends AbstractAction
{
	final I18nTable table;

	ToggleCheckedAction2( I18nTable table ) {
		this.table = table;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Each selected row flips on its own, so a mixed selection stays mixed with the states
		// reversed.
		for( int row : table.getSelectedRows() ) {
			Boolean checked = (Boolean) table.tableModel.getValueAt( row, 0 );
			// Each setValueAt fires its own cell update.
			table.tableModel.setValueAt( !checked, row, 0 );
		}
	}
}
