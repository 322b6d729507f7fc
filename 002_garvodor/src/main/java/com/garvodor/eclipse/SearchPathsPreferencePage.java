package com.garvodor.eclipse;

import com.garvodor.Ib;
import com.garvodor.zv;

/**
 * Preference page for search paths.
 *
 * @see zv
 */
public class SearchPathsPreferencePage extends Ib
{
	public SearchPathsPreferencePage() {
		// Only zv's class and this key set this page apart.
		super(zv.class, "ui.preferences.searchpaths");
	}
}
