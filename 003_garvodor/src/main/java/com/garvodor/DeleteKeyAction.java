package com.garvodor;

import com.garvodor.model.FormMessage;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action to delete message.
 */
class DeleteKeyAction
	extends AbstractAction
{
    final KeyChooserDialog owner;

    DeleteKeyAction(KeyChooserDialog owner) {
	this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	// get current key
	String key = owner.getSelectedKey();
	// Does nothing when no key is selected.
	if(key == null)
	    return;

	// remember selected row in keys table view before deleting row
	int selectedRow = owner.table.getSelectedRow();

	// update bundle and keys table model
	owner.settings.removeMessage(new FormMessage(null, key));
	owner.bundleModel.removeKey(key);

	// update selection
	int newSelectedRow = Math.min(selectedRow, owner.bundleModel.getRowCount() - 1);
	if(newSelectedRow >= 0)
	    owner.table.setRowSelectionInterval(newSelectedRow, newSelectedRow);
    }
}
