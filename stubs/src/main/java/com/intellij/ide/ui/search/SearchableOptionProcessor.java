package com.intellij.ide.ui.search;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: takes the options that a
 * {@link SearchableOptionContributor} gives; the stand-in host keeps them in the
 * {@link SearchableOptionsRegistrar}.
 */
public abstract class SearchableOptionProcessor
{
	public abstract void addOptions( String text, String path, String hit, String configurableId,
		String configurableDisplayName, boolean applyStemming );
}
