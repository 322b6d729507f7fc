/*
 * A preferences editor tied to its PreferencesPage: each refreshOwner call makes the owner
 * re-check its restore button. All other constructor arguments pass straight to PreferencesEditor.
 */
package com.garvodor;

import java.util.prefs.Preferences;

/**
 * Content of preferences page
 *
 */
class PreferencesPageContent
    extends PreferencesEditor
{
    final PreferencesPage owner;

    PreferencesPageContent(PreferencesPage owner, FilterModel filterModel, Preferences prefs, Preferences
    settingsPrefs, boolean flag) {
        super(filterModel, prefs, settingsPrefs, flag);
        this.owner = owner;
        return;
    }

    @Override
    protected void refreshOwner() {
        // may be called before owner is assigned
        if (owner != null) {
            owner.updateRestoreButton();
        }
        return;
    }
}
