package com.intellij.ide.ui.search;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: an extension that hands the words of
 * its settings pages to the settings search.
 */
public abstract class SearchableOptionContributor
{
	public abstract void processOptions( SearchableOptionProcessor processor );
}
