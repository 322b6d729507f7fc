package com.intellij.openapi.options;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a settings page with an id; Parent has child pages.
 */
public interface SearchableConfigurable
	extends Configurable
{
	String getId();

	default Runnable enableSearch( String option ) {
		return null;
	}

	interface Parent
		extends SearchableConfigurable
	{
		boolean hasOwnContent();

		default boolean isVisible() {
			return true;
		}

		Configurable[] getConfigurables();
	}
}
