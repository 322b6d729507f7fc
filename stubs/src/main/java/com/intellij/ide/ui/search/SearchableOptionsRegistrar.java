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

	/**
	 * The ids of the settings pages that hold an option with the word.
	 */
	public List<String> findConfigurableIds( String word ) {
		List<String> ids = new ArrayList<>();
		for( String[] o : options ) {
			if( o[0].equalsIgnoreCase( word ) && !ids.contains( o[3] ) )
				ids.add( o[3] );
		}
		return ids;
	}
}
