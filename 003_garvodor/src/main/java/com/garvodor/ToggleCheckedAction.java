/*
 * Space-key action for the forms table that flips the checked state of every selected row through
 * the table model.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleCheckedAction
	extends AbstractAction
{
	final ConvertFormsDialog dialog;

	ToggleCheckedAction( ConvertFormsDialog dialog ) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Each toggle fires its own cell update, so the count listener runs once per row.
		for( int viewRow : dialog.formTable.getSelectedRows() )
			dialog.formTableModel.toggleRow( viewRow );
	}
}
