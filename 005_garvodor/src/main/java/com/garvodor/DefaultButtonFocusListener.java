package com.garvodor;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * Focuses the dialog's default button when the dialog is opened
 * and makes it the root pane's default button.
 */
class DefaultButtonFocusListener
	extends WindowAdapter
{
	final MessageDialog dialog;

	DefaultButtonFocusListener( MessageDialog dialog ) {
		this.dialog = dialog;
	}

	@Override
	public void windowOpened( WindowEvent e ) {
		JButton defButton = dialog.buttons[dialog.defaultButtonIndex];

		// focus default button if no child has focus yet
		Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager()
			.getPermanentFocusOwner();
		// Focus moves only when nothing has it or it is already inside the south component, so a
		// field the message focused keeps focus.
		if( focusOwner == null || SwingUtilities.isDescendingFrom( focusOwner, dialog.getSouthComponent() ) )
			defButton.requestFocus();

		// set default button
		dialog.getRootPane().setDefaultButton( defButton );
	}
}
