/*
 * Handles the panel's enable checkbox and configure link. A checkbox toggle reloads from the
 * panel's bean or its parent and re-enables the panels. The link opens or creates the project
 * through the shared static handler.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles action of the enable checkbox and configure button.
 */
class ProjectSettingsActionListener
	implements ActionListener
{
	final ProjectSpecificPanel panel;

	ProjectSettingsActionListener( ProjectSpecificPanel panel ) {
		this.panel = panel;
	}

	@Override
    public void actionPerformed( ActionEvent e ) {
		Object source = e.getSource();

		if( source == panel.enableCheckBox ) {
			panel.loadBean( panel.enableCheckBox.isSelected()
				? panel.getBean()
				: panel.getBean().getParent() );
			panel.updateEnabled( panel.shouldEnablePanels() );
		} else if( source == panel.configureButton ) {
			ProjectSettingsHandler handler = ProjectSpecificPanel.handler;

			// temporarily clear the handler
			ProjectSpecificPanel.handler = null;

			try {
				if( panel.hasBean() )
					handler.openProject( panel, panel.name );
				else
					handler.createProject( panel, panel.name );
			} finally {
				// Restoring in finally keeps the handler set even if openProject or createProject
				// throws.
				ProjectSpecificPanel.handler = handler;
			}
		}
	}
}
