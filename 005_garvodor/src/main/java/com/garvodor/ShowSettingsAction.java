/*
 * Forwards each action event to the panel's showSettings, which passes the host editor to the
 * bindings view.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class ShowSettingsAction
	extends BaseFormAction
{
	final DesignerPanel panel;

	ShowSettingsAction(DesignerPanel panel)
	{
		super();
		this.panel = panel;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		panel.showSettings();
	}

}
