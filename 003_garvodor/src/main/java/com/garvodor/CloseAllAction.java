/*
 * Menu action configured from the CLOSE_ALL strings; performing it delegates to the shared
 * FileOpener's closeAllForms.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class CloseAllAction
	extends FormAction
{
	public CloseAllAction( FileOpener opener ) {
		super( opener );

		MenuStrings.configureAction( this, MenuStrings.CLOSE_ALL );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		opener.closeAllForms();
	}
}
