package com.garvodor;

import java.util.prefs.Preferences;

/**
 * The pages of the designer's preferences, which can be exported to and imported from a file.
 */
public class PreferencesEditor
	extends PropertyPageEditor
	implements TransferListener
{
	private final Preferences prefs;
	private final Preferences settingsPrefs;

	public PreferencesEditor( FilterModel pageList, Preferences prefs, Preferences settingsPrefs, boolean showPageList ) {
		super( pageList, prefs, null, null, showPageList );
		this.prefs = prefs;
		this.settingsPrefs = settingsPrefs;
	}

	public void importPreferences() {
		new PreferencesTransfer( this, this, pageList, prefs, settingsPrefs ).importPreferences();
	}

	public void exportPreferences() {
		new PreferencesTransfer( this, this, pageList, prefs, settingsPrefs ).exportPreferences();
	}

	@Override
	public void onExported() {
		// the file gets the settings as the pages show them
		applyChanges();
	}

	@Override
	public void onImported() {
		resetChanges();
	}
}
