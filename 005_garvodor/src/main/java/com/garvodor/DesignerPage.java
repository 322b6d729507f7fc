package com.garvodor;

import java.awt.BorderLayout;

/**
 * The root settings page: holds only the import/export panel; its settings are those of its sub-pages.
 */
public class DesignerPage
	extends PreferencesRootPanel
{
	public DesignerPage() {
		setLayout( new BorderLayout() );
	}

	public void setPreferencesPanel( PreferencesPanel preferencesPanel ) {
		add( preferencesPanel, BorderLayout.NORTH );
	}
}
