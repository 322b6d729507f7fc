/*
 * Menu action configured from the CLOSE_PROJECT strings; performing it delegates to the shared
 * FileOpener's closeProject.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class CloseProjectAction
	extends FormAction
{
	public CloseProjectAction( FileOpener opener ) {
		super( opener );

		MenuStrings.configureAction( this, MenuStrings.CLOSE_PROJECT );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		opener.closeProject();
	}
}
