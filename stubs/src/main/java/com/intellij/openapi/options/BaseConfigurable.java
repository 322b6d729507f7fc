package com.intellij.openapi.options;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a settings page that keeps a modified flag.
 */
public abstract class BaseConfigurable
	implements Configurable
{
	protected boolean myModified;

	@Override
	public boolean isModified() {
		return myModified;
	}

}
