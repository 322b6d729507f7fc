package com.intellij.openapi.options;

import javax.swing.JComponent;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a settings page.
 */
public interface Configurable
{
	String getDisplayName();

	default String getHelpTopic() {
		return null;
	}

	JComponent createComponent();

	boolean isModified();

	void apply() throws ConfigurationException;

	default void reset() {
	}

	default void disposeUIResources() {
	}
}
