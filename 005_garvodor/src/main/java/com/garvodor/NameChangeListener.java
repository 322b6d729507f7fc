/*
 * Forwards each change event from the name field to NamePanel.onNameChanged.
 */
package com.garvodor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class NameChangeListener
	implements ChangeListener
{
	final NamePanel panel;

	NameChangeListener( NamePanel panel ) {
		this.panel = panel;
	}

	@Override
	public void stateChanged( ChangeEvent event ) {
		panel.onNameChanged();
	}
}
