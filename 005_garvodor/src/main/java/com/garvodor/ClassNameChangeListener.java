/*
 * Re-runs the dialog's updateAlloyState on every class name change, keeping the license field in
 * step.
 */
package com.garvodor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ClassNameChangeListener
	implements ChangeListener
{
	final LookAndFeelDialog dialog;
	ClassNameChangeListener( LookAndFeelDialog dialog ) {
		this.dialog = dialog;
	}
	public void stateChanged( ChangeEvent e ) {
		dialog.updateAlloyState();
	}
}
