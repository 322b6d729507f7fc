/*
 * Stores the default column and row GridBagSpec for new GridBagLayout cells in a Preferences node,
 * with a separate enabled flag per project context. load gets an instance through the inherited
 * getSettings, and constructing one reads both specs. A spec falls back to GridBagSpec.DEFAULT
 * when its key is missing or fails to decode. The setters update the field and the stored string
 * right away; the settings panel calls flushSettings afterwards. clearSettings removes only the
 * two spec keys.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

import java.util.prefs.Preferences;

class GridBagPreferences
    extends PreferencesSettings
{
    /**
     * Passed as the node class to every inherited call, so load, isSettingsEnabled and
     * setSettingsEnabled address the same settings.
     */
    public static final Object PREFS_NODE_CLASS = GridBagPreferences.class;

    private static final String PREFS_NODE_PATH = "designer/gridbaglayout";

    private static final String SETTINGS_ENABLED_KEY = "_settingsEnabled";
	
	private static final String DEFAULT_COLUMN_SPEC_KEY = "defaultcolumnspec";
	
	private static final String DEFAULT_ROW_SPEC_KEY = "defaultrowspec";
	
    static final GridBagSpec DEFAULT_COLUMN_SPEC = GridBagSpec.DEFAULT;
	
	static final GridBagSpec DEFAULT_ROW_SPEC = GridBagSpec.DEFAULT;
	
	private GridBagSpec defaultColumnSpec;
	
	private GridBagSpec defaultRowSpec;

    static GridBagPreferences load(ProjectContext context) {
        return getSettings(
            GridBagPreferences.class,
            PREFS_NODE_CLASS,
            PREFS_NODE_PATH,
            SETTINGS_ENABLED_KEY,
            context
        );
    }

    static boolean isSettingsEnabled(ProjectContext context) {
        return isSettingsEnabled(PREFS_NODE_CLASS, context);
    }

    static void setSettingsEnabled(boolean settingsEnabled, ProjectContext context) {
        setSettingsEnabled(
            settingsEnabled,
            PREFS_NODE_CLASS,
            PREFS_NODE_PATH,
            SETTINGS_ENABLED_KEY,
            context
        );
    }

    private GridBagPreferences(Preferences preferences) {
        super(preferences);
		
		defaultColumnSpec = loadSpec(
			DEFAULT_COLUMN_SPEC_KEY,
			DEFAULT_COLUMN_SPEC
		);
		
		defaultRowSpec = loadSpec(
			DEFAULT_ROW_SPEC_KEY,
			DEFAULT_ROW_SPEC
		);
    }
	
	/**
	 * Any RuntimeException from decodeSpec is caught and the default returned, so an undecodable
	 * stored string does not stop the settings from loading.
	 */
	private GridBagSpec loadSpec(String key, GridBagSpec defaultValue) {
		String encoded = preferences.get(key, null);
		if (encoded == null) {
			return defaultValue;
		}
		GridBagSpec spec;
		try {
			spec = GridBagSpec.decodeSpec(encoded);
		} catch (RuntimeException e) {
			return defaultValue;
		}
		return spec;
	}

    @Override
    protected void clearSettings() {
        // The enabled-flag key is not in this list, so it survives a clear.
        PreferencesUtils.removeKeys(
			preferences,
			new String[] {
				DEFAULT_COLUMN_SPEC_KEY,
				DEFAULT_ROW_SPEC_KEY
			}
		);
    }

	GridBagSpec getDefaultColumnSpec() {
		return defaultColumnSpec;
	}

	void setDefaultColumnSpec(GridBagSpec defaultColumnSpec) {
		// The field is updated before the write, so getDefaultColumnSpec returns the new spec
		// immediately; setDefaultRowSpec works the same way.
		this.defaultColumnSpec = defaultColumnSpec;
        PreferencesUtils.putStringOrRemove(
            preferences,
			DEFAULT_COLUMN_SPEC_KEY,
            GridBagSpec.encodeSpecs(defaultColumnSpec),
            GridBagSpec.encodeSpecs(DEFAULT_COLUMN_SPEC)
        );
	}

	GridBagSpec getDefaultRowSpec() {
		return defaultRowSpec;
	}

	void setDefaultRowSpec(GridBagSpec defaultRowSpec) {
		this.defaultRowSpec = defaultRowSpec;
        PreferencesUtils.putStringOrRemove(
			preferences,
			DEFAULT_ROW_SPEC_KEY,
            GridBagSpec.encodeSpecs(defaultRowSpec),
            GridBagSpec.encodeSpecs(DEFAULT_ROW_SPEC)
        );
	}

}
