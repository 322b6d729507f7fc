/*
 * Action listener that opens the clicked button's action command as a link.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

class LinkActionListener
	implements ActionListener
{
	final HintLabel2 button;

	LinkActionListener(HintLabel2 button) {
		this.button = button;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		try {
			DesktopLinkOpener.open( e.getActionCommand() );
		} catch( IOException ex ) {
			// A failure to open the link is shown as an error message with the button as its
			// parent.
			MessageDialog.showErrorMessage( button, null, ex.getMessage() );
		}
	}
}
