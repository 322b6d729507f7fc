/*
 * Lets the user pick several form files in a chooser that is set up from the last active form's
 * preferences, then hands each file to FileOpener.importForm.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;

/**
 * Import NetBeans/IntelliJ IDEA forms.
 */
public class ImportFormAction
	extends FormAction
{
	public ImportFormAction( FileOpener opener ) {
		super( opener );

		MenuStrings.configureAction( this, MenuStrings.IMPORT_FORM );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// get preferences of last active form
		Preferences lastPreferences = opener.getLastFormPreferences();

		// select form files to import
		PreferredFileChooser fc = new PreferredFileChooser( lastPreferences, "filechooser" );
		fc.setDialogTitle( MenuStrings.getString( MenuStrings.IMPORT_DIALOG_TITLE ) );
		fc.setMultiSelectionEnabled( true );
		// Only the import filter is offered; the all-files filter is turned off.
		fc.setAcceptAllFileFilterUsed( false );
		fc.setFileFilter( new ExtensionFileFilter(
			MenuStrings.getString( MenuStrings.IMPORT_FILTER_DESCRIPTION ),
			MenuStrings.getString( MenuStrings.IMPORT_FILTER_EXTENSION ) ) );

		// If the dialog is cancelled or fails, nothing is imported.
		if( fc.showOpenDialog( opener ) != JFileChooser.APPROVE_OPTION )
			return;

		File[] selectedFiles = fc.getSelectedFiles();
		// Files are imported in selection order, and only the first gets true as the second
		// argument.
		for( int i = 0; i < selectedFiles.length; i++ )
			opener.importForm( selectedFiles[i], i == 0 );
	}
}
