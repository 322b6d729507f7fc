package com.garvodor;

import com.garvodor.model.FormMessage;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Removes a key entry from the string table.
 */
@SuppressWarnings("serial")
class RemoveKeyAction
	extends AbstractAction
{
	final KeyChooserDialog editor;

	RemoveKeyAction( KeyChooserDialog editor ) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		String key = editor.getSelectedKey();
		if( key == null )
			return;

		// remember selected row
		int selectedRow = editor.table.getSelectedRow();

		// The key is removed from the bundles while it is still in the table model.
		editor.settings.removeMessage( new FormMessage( null, key ) );

		// remove key from table model
		editor.bundleModel.removeKey( key );

		// Keeps the selection at the same row position, moving up if the last row was removed; an
		// empty table leaves nothing selected.
		int newSelectedRow = Math.min( selectedRow, editor.bundleModel.getRowCount() - 1 );
		if( newSelectedRow >= 0 )
			editor.table.setRowSelectionInterval( newSelectedRow, newSelectedRow );
	}
}
