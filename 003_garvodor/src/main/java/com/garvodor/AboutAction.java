/*
 * Menu action that opens a plain dialog holding an AboutDialogPanel, with one OK button as its
 * only option.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * "About" action.
 */
public class AboutAction
	extends BaseAction
{
	public AboutAction() {
		// Label and related settings come from menu entry 11008.
		MenuStrings.configureAction(this, 11008);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// show "About" dialog
		Dialogs.showDialog(BaseAction.getWindow(e), "About JFormDesigner",
				new com.garvodor.AboutDialogPanel(this), JOptionPane.PLAIN_MESSAGE,
				new String[] { Dialogs.OK_TEXT }, 0, 0, null);
	}
}
