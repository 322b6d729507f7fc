package com.garvodor.idea;

import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.garvodor.PreferencesStore;
import com.garvodor.PrefsPresentableName;

/**
 * Saved as component JFormDesignerConfigurable in jformdesigner.xml; behavior comes from
 * PreferencesStore.
 */
@State(
	name = "JFormDesignerConfigurable",
	storages = @Storage( "jformdesigner.xml" ),
	presentableName = PrefsPresentableName.class )
public class Settings$AppPrefs extends PreferencesStore
{
}
