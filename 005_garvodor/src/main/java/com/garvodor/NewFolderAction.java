/*
 * Action that asks for a name and creates a new folder inside the single selected directory. It
 * listens to the chooser's change events and stays enabled only while exactly one directory is
 * selected. The creation itself is done by the dialog callback.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class NewFolderAction
	extends BaseAction
	implements ChangeListener
{
	final FileChooserPanel chooser;

	NewFolderAction( FileChooserPanel chooser )
	{
		this.chooser = chooser;

		FileChooserStrings.addStrings( this, 512 );

		setEnabled( false );
		chooser.addChangeListener( this );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		File parent = getSelectedFolder();
		// The selection is checked again here, because it may have changed after the last state
		// change.
		if( parent == null ) {
			setEnabled( false );
			return;
		}

		// create text field for entering the new directory name
		ValidatingTextField field = new ValidatingTextField( 30 );
		// Marking the field as required is what keeps an empty folder name from being accepted.
		field.setRequired( true );

		// show message dialog
		MessageDialog.confirmOkCancel( null, FileChooserStrings.getString( 517 ),
			new Object[] { FileChooserStrings.getString( 518 ), field },
			new NewFolderDialogCallback(this,field,parent) );
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		setEnabled( getSelectedFolder() != null );
	}

	private File getSelectedFolder() {
		File[] files = chooser.getSelectedFiles();
		// The result is null for no selection, for several selected files, or for a single
		// selection that is not a directory.
		return (files.length == 1 && files[0].isDirectory()) ? files[0] : null;
	}
}
