/*
 * Menu action configured from the CLOSE_FORM strings; performing it delegates to the shared
 * FileOpener's closeForm.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class CloseFormAction
	extends FormAction
{
	public CloseFormAction( FileOpener opener ) {
		super( opener );

		MenuStrings.configureAction( this, MenuStrings.CLOSE_FORM );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		opener.closeForm();
	}
}
