package com.garvodor;

public interface SettingsStore
{
	boolean isDirty();

	boolean isReadOnly();

	String getName();

	long getTimestamp();

	String getPath();

	String getOwner();

	boolean isLoaded();

	boolean isSaved();

	boolean isTemporary();

	String getSource();

	void reload();

	/**
	 * The default fires the global change notification only and writes nothing.
	 */
	default void flush() {
		DesignerRuntime.fireChanged();
	}
}
