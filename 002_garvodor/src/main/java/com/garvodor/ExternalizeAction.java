package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * "Externalize Strings...": moves the form's strings into its resource bundle, in the
 * externalize strings dialog. The twin of {@link ApplyAction} ("Internalize Strings...").
 */
public class ExternalizeAction
	extends ModelEnablingListener
{
	public ExternalizeAction() {
		ActionStrings.registerActions( this, 7168 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// the designer itself is the dialog's parent (its design pane would create the canvas)
		ExternalizeStringsDialog.show( model, model ).setVisible( true );
	}
}
