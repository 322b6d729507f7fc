/*
 * Extends the preferences file chooser so that, for classpath selection, a file can only be
 * approved if it lies under a root of the chooser's view. The check calls IconEditor.relativePath.
 */
package com.garvodor;

import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.filechooser.FileSystemView;

/**
 * File chooser extended to check relative path.
 */
@SuppressWarnings("serial")
class IconFileChooser
	extends PreferencesFileChooser
{
	final int sourceType;
	final IconEditor owner;

	IconFileChooser( IconEditor owner, FileSystemView fsv, Preferences preferences, String recentFilesKey, int sourceType ) {
		super( fsv, preferences, recentFilesKey );
		this.owner = owner;
		this.sourceType = sourceType;
	}

	@Override
	protected boolean canApprove() {
		// For other source types every selection is accepted. For classpath selection, a null
		// relative path shows a message with the absolute path and keeps the dialog open.
		if( sourceType == 0 ) {
			File file = getSelectedFile();

			// check for relative path
			if( owner.relativePath( getFileSystemView(), file ) == null ) {
				MessageDialog.showInfoMessage( this,
					Messages.lookup( 2561 ),
					Messages.format( 2567, file.getAbsolutePath() ) );
				return false;
			}
		}

		return true;
	}
}
