package com.garvodor;

import java.awt.event.ActionEvent;

public class NewProjectAction
	extends FormAction
{
	public NewProjectAction( FileOpener opener ) {
		super( opener );

		MenuStrings.configureAction( this, MenuStrings.NEW_PROJECT );
	}

	/**
	 * A project with a null file counts as new in the dialog. It is opened only if the dialog
	 * returns 0.
	 */
	@Override
	public void actionPerformed( ActionEvent e ) {
		// create dummy project
		FormProject2 project = new FormProject2( null );

		// open project properties dialog to get defaults
		if( new ProjectPropertiesDialog( opener, project ).showDialog() != 0 )
			return;

		// open project
		opener.openProject( project );
	}
}
