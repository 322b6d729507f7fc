package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * The form panel of a preference or property page ({@link JFormPreferencePage}) whose settings
 * panel is a {@link ConfigurablePage} (e.g. the look and feels or the search paths page): the
 * page drives the panel through {@link ResourceStatus}.
 */
class ConfigurablePageStatus
	extends JPanel
	implements ResourceStatus
{
	private final ConfigurablePage page;

	ConfigurablePageStatus( ConfigurablePage page ) {
		super( new BorderLayout() );
		this.page = page;
		add( (Component) page, BorderLayout.CENTER );
	}

	@Override
	public boolean exists() {
		return page.apply();
	}

	@Override
	public boolean canRead() {
		return page.isInputValid();
	}

	@Override
	public boolean isModified() {
		return page.isModified();
	}

	@Override
	public boolean isLoaded() {
		return true;
	}

	@Override
	public void reload() {
		page.resetDefaults();
	}

	@Override
	public void release() {
		page.reset();
	}
}
