/*
 * The top settings group. It passes null spec and context to the superclass, then getPageSpec runs
 * the one-time initialization and returns the registry root.
 */
package com.garvodor;

/**
 * The root configurable.
 */
public abstract class RootConfigurable
	extends ConfigurableGroup
{
	public RootConfigurable() {
		super( null, null );
	}

	@Override
	SettingsNode getPageSpec() {
		ensureInitialized();
		return SettingsRegistry.getInstance().getRoot();
	}

	@Override
	public String getDisplayName() {
		return "JFormDesigner";
	}
}
