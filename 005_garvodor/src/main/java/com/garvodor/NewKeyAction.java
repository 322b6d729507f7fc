package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Adds a new key to the string table.
 */
@SuppressWarnings("serial")
class NewKeyAction
	extends AbstractAction
{
	/**
	 * Dialog whose bundle, table model and selection this action uses.
	 */
	final KeyChooserDialog editor;

	NewKeyAction( KeyChooserDialog editor ) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		NewStringDialog dialog = new NewStringDialog( editor, editor.settings );
		// Only a result of 0 goes on; any other result leaves the table unchanged.
		if( dialog.showAndGetResult() != 0 )
			return;

		String key = dialog.getKey();

		// add key to table model
		editor.bundleModel.insertKey( key );

		editor.selectKey( key );
	}
}
