package com.garvodor.eclipse;

import com.garvodor.JFormPreferencePage;
import com.garvodor.SearchPathPanel;

/**
 * Preference page for search paths.
 *
 * @see SearchPathPanel
 */
public class SearchPathsPreferencePage extends JFormPreferencePage
{
	public SearchPathsPreferencePage() {
		// Only SearchPathPanel's class and this key set this page apart.
		super(SearchPathPanel.class, "ui.preferences.searchpaths");
	}
}
