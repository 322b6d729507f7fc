package com.garvodor;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * The dialog window of a {@link DialogWrapper}.
 */
class DialogImpl
	extends JDialog
{
	DialogImpl( Window owner, String title, ModalityType modalityType ) {
		super( owner, title, modalityType );
	}
}
