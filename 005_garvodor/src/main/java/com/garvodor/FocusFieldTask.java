/*
 * Moves focus to the license field when it is enabled, otherwise to the name field.
 */
package com.garvodor;

final class FocusFieldTask
	implements Runnable
{
	final LookAndFeelDialog dialog;
	FocusFieldTask( LookAndFeelDialog dialog ) {
		this.dialog = dialog;
	}
	public void run() {
		if( dialog.licenseField.isEnabled() )
			dialog.licenseField.requestFocusInWindow();
		else
			dialog.nameField.requestFocusInWindow();
	}
}
