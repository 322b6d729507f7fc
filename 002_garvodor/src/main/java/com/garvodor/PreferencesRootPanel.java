package com.garvodor;

import javax.swing.JPanel;

/**
 * The form panel of the top level preference page (the page that holds the others). It has no
 * settings, as the root page of the IntelliJ settings has none: nothing to store, no defaults.
 */
public class PreferencesRootPanel
	extends JPanel
	implements ResourceStatus
{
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
