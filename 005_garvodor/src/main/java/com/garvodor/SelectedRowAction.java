/*
 * Opens the binding editor for the table's first selected row; the action starts disabled.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
class SelectedRowAction
	extends BaseAction
{
	final BindingsPanel editor;

	SelectedRowAction(final BindingsPanel outerClass) {
		editor = outerClass;

		BindingResources.applyActionText(this, 1024);

		setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int row = editor.table.getSelectedRow();
		// getSelectedRow returns -1 when nothing is selected, which is skipped.
		if(row >= 0)
			editor.editBindingAt(row);
	}
}
