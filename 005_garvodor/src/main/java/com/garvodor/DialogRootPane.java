package com.garvodor;

import javax.swing.JRootPane;

/**
 * The root pane of a {@link BasicDialog}. It is created by the JDialog constructor,
 * before the dialog's own fields are set, and keeps only the dialog reference.
 */
class DialogRootPane
	extends JRootPane
{
	final BasicDialog dialog;

	DialogRootPane( BasicDialog dialog ) {
		this.dialog = dialog;
	}
}
