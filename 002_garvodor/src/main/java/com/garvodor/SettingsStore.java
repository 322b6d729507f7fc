/*
 * State of a settings or licence store as seen by the designer. The default flush notifies
 * DesignerRuntime that something changed.
 */
package com.garvodor;

public interface SettingsStore
{
	boolean isActive();

	boolean isRestricted();

	String getName();

	long getDate();

	String getDescription();

	String getOrganization();

	boolean isDesignLoaded();

	boolean isLicensed();

	boolean isTrial();

	String getRegisteredName();

	void updateComponentState();

	default void flush() {
		DesignerRuntime.fireChanged();
	}
}
