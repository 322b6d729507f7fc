package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the descriptor of a loaded plug-in.
 */
public interface IdeaPluginDescriptor
{
	PluginId getPluginId();

	String getName();

	String getVersion();

	String getProductCode();

	ClassLoader getPluginClassLoader();

	boolean isEnabled();

	void setEnabled( boolean enabled );
}
