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
		ExternalizeStringsDialog.show( model.getDesignPane(), model ).setVisible( true );
	}
}
