package com.garvodor;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;

public class OpenProjectAction
	extends FormAction
{
	public OpenProjectAction( FileOpener opener ) {
		super( opener );

		MenuStrings.configureAction( this, MenuStrings.OPEN_PROJECT );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// get preferences of last active form
		// [projects use the same preferences as forms]
		Preferences lastPreferences = opener.getLastFormPreferences();

		// Same split as for forms: a chooser on other systems, the native dialog on macOS.
		if( !JavaVersions.isMacOS ) {
			// use project filter
			PreferredFileChooser fc = new PreferredFileChooser( lastPreferences, "filechooser" );
			fc.setDialogTitle( MenuStrings.getString( MenuStrings.OPEN_PROJECT_DIALOG_TITLE ) );
			// Without the all-files filter, only project files can be chosen.
			fc.setAcceptAllFileFilterUsed( false );
			fc.setFileFilter( new ProjectFileFilter() );

			// open project file
			if( fc.showOpenDialog( opener ) == JFileChooser.APPROVE_OPTION )
				opener.openProjectFile( fc.getSelectedFile() );
		} else {
			// allow to select only one project file and use project filter
			FileDialog fd = new FileDialog(
				Launcher.getMainWindow(),
				MenuStrings.getString( MenuStrings.OPEN_PROJECT_DIALOG_TITLE ),
				FileDialog.LOAD );
			fd.setFilenameFilter( new ProjectFileFilter() );

			// open project file
			fd.setVisible( true );
			String fileName = fd.getFile();
			// A null file name means the dialog was cancelled.
			if( fileName == null )
				return;
			// The native dialog returns directory and file name separately.
			opener.openProjectFile( new File( fd.getDirectory(), fileName ) );
		}
	}
}
