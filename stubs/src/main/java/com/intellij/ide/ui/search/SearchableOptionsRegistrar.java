package com.intellij.ide.ui.search;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: keeps the words of the settings pages for the settings search.
 */
public class SearchableOptionsRegistrar
{
	private static final SearchableOptionsRegistrar instance = new SearchableOptionsRegistrar();

	private final List<String[]> options = new ArrayList<>();

	public static SearchableOptionsRegistrar getInstance() {
		return instance;
	}

	public void addOption( String option, String path, String hit, String configurableId, String configurableDisplayName ) {
		options.add( new String[] { option, path, hit, configurableId, configurableDisplayName } );
	}
}
