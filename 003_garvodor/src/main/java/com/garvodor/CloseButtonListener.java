package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CloseButtonListener
	extends MouseAdapter
{
	/**
	 * doClick on this button notifies the panel's close listeners even when the button is not
	 * shown.
	 */
	final CloseableTitledPanel panel;

	CloseButtonListener( CloseableTitledPanel panel ) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked( MouseEvent e ) {
		// fire action on close button when mouse is clicked anywhere on the panel
		panel.closeButton.doClick();
	}
}
