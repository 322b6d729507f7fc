/*
 * Validates the NewFilePanel input when button 0 of its confirm dialog is pressed; any other
 * button passes unchecked. It rejects a base name that CodeGenContext2.isJavaIdentifier refuses,
 * then a file name that already exists in the target directory, showing a message and returning
 * false each time. Only input that passes both checks stores the format preference.
 */
package com.garvodor;

import java.io.File;

class NewFileValidator
	implements Applicable
{
	final NewFilePanel panel;
	final NewBundleFileDialog dialog;

	NewFileValidator( NewBundleFileDialog dialog, NewFilePanel panel ) {
		this.dialog = dialog;
		this.panel = panel;
	}

	@Override
	public boolean apply( BasicDialog dialogContainer, int buttonIndex ) {
		if( buttonIndex != 0 )
			return true;

		String fileName = panel.getFileName();

		// check valid base name
		String baseName = StringUtils.removeExtension( fileName );
		if( !CodeGenContext2.isJavaIdentifier( baseName ) ) {
			MessageDialog.showInfoMessage( dialogContainer, dialogContainer.getTitle(),
				Messages5.formatMessage( 2054, new Object[] { baseName } ) );
			return false;
		}

		// get selected file
		File file = dialog.getSelectedFiles()[0];
		// A selected file stands for its parent directory.
		if( !file.isDirectory() )
			file = file.getParentFile();

		// check whether file already exists
		if( new File( file, fileName ).exists() ) {
			MessageDialog.showInfoMessage( dialogContainer, dialogContainer.getTitle(),
				Messages5.formatMessage( 2055, new Object[] { fileName } ) );
			return false;
		}

		// save format preference
		panel.saveFormatPreference();

		return true;
	}
}
