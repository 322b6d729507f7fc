package com.garvodor;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The root settings page: holds only the import/export panel; its settings are those of its sub-pages.
 */
public class DesignerPage
	extends JPanel
	implements ResourceStatus
{
	public DesignerPage() {
		super( new BorderLayout() );
	}

	public void setPreferencesPanel( PreferencesPanel preferencesPanel ) {
		add( preferencesPanel, BorderLayout.NORTH );
	}

	@Override
	public boolean exists() {
		return true;
	}

	@Override
	public boolean canRead() {
		return true;
	}

	@Override
	public boolean isModified() {
		return false;
	}

	@Override
	public boolean isLoaded() {
		return false;
	}

	@Override
	public void reload() {
	}

	@Override
	public void release() {
	}
}
