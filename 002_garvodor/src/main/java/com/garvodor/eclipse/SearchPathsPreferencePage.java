package com.garvodor.eclipse;

import com.garvodor.JFormPreferencePage;
import com.garvodor.SearchPathsPanel;

/**
 * Preference page for search paths.
 *
 * @see SearchPathsPanel
 */
public class SearchPathsPreferencePage extends JFormPreferencePage
{
	public SearchPathsPreferencePage() {
		// Only SearchPathsPanel's class and this key set this page apart.
		super(SearchPathsPanel.class, "ui.preferences.searchpaths");
	}
}
