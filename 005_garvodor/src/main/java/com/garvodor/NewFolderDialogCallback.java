/*
 * Handles the buttons of the new-folder dialog. For the first button, it creates the named
 * subdirectory and moves the chooser into it.
 */
package com.garvodor;

import java.io.File;
import java.io.IOException;

class NewFolderDialogCallback
	implements Applicable
{
	final ValidatingTextField field;
	final File parent;
	final NewFolderAction action;

	NewFolderDialogCallback( NewFolderAction action, ValidatingTextField field, File parent)
	{
		this.action = action;
		this.field = field;
		this.parent = parent;
	}

	@Override
	public boolean apply( BasicDialog dialog, int buttonIndex ) {
		// Only the first button creates a folder; any other button simply lets the dialog close.
		if( buttonIndex != 0 )
			return true;

		String name = field.getText();
		File dir = new File( parent, name );
		if( dir.exists() ) {
			MessageDialog.showWarningMessage( dialog, FileChooserStrings.getString( 517 ),
				FileChooserStrings.formatString( 521, dir ) );
			// Returning false keeps the dialog open so the user can enter a different name.
			return false;
		}

		try {
			dir = DirectoryFactory.getInstance().getSubdirectory( parent, name );
		} catch (IOException e) {
			String errorDetail = e.getMessage();
			MessageDialog.showWarningMessage( dialog, FileChooserStrings.getString( 517 ),
				FileChooserStrings.formatString( (errorDetail != null) ? 520 : 519, dir, errorDetail ) );
			return false;
		}

		// The parent is rescanned first so the new folder has a tree node before the chooser
		// switches to it.
		action.chooser.rescanFolder(parent, false);

		// switch to new directory
		action.chooser.setCurrentDirectory( dir );

		return true;
	}

}
