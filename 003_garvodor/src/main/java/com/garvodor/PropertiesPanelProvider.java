package com.garvodor;

/**
 * A designer view that the host shows in a tab or tool window (properties, bindings, component
 * tree): it gives its title and icon, and the actions of its toolbar.
 */
public interface PropertiesPanelProvider
{
	void configureView( IconRegistry registry );
	ActionGroup createActionGroup();
}
