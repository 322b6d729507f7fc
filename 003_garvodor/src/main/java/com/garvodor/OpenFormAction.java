package com.garvodor;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;

public class OpenFormAction
	extends FormAction
{
	public OpenFormAction( FileOpener opener ) {
		super( opener );

		MenuStrings.configureAction( this, MenuStrings.OPEN_FORM );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// get preferences of last active form
		Preferences lastPreferences = opener.getLastFormPreferences();

		// On macOS the native FileDialog is used, which allows only one file.
		if( !JavaVersions.isMacOS ) {
			// allow to select multiple forms and use form filter
			PreferredFileChooser fc = new PreferredFileChooser( lastPreferences, "filechooser" );
			fc.setDialogTitle( MenuStrings.getString( MenuStrings.OPEN_DIALOG_TITLE ) );
			fc.setMultiSelectionEnabled( true );
			fc.setAcceptAllFileFilterUsed( false );
			fc.setFileFilter( new ExtensionFileFilter( Strings.get( 1024 ), Strings.get( 1025 ) ) );

			// open one or more form files
			if( fc.showOpenDialog( opener ) == JFileChooser.APPROVE_OPTION ) {
				File[] selectedFiles = fc.getSelectedFiles();
				// Only the first file gets true as the second argument.
				for( int i = 0; i < selectedFiles.length; i++ )
					opener.openFormFile( selectedFiles[i], i == 0 );
			}
		} else {
			// allow to select only one form and use form filter
			FileDialog fd = new FileDialog(
				Launcher.getMainWindow(),
				MenuStrings.getString( MenuStrings.OPEN_DIALOG_TITLE ),
				FileDialog.LOAD );
			// The native dialog takes a file name filter for the same extension.
			fd.setFilenameFilter( (dir, name) -> name.endsWith( Strings.get( 1024 ) ) );

			// open form file
			fd.setVisible( true );
			String fileName = fd.getFile();
			// A null file name means the dialog was cancelled.
			if( fileName == null )
				return;
			// The native dialog returns directory and file name separately.
			opener.openFormFile( new File( fd.getDirectory(), fileName ), true );
		}
	}
}
