package com.garvodor;

import java.util.prefs.Preferences;

/**
 * Interface, implemented by objects that can have preferences attached
 * to it through the {@link #setPreferences} method.
 *
 */
public interface PreferencesHolder {
    
    /**
     * Returns the preferences object an object is keeping.
     *
     * @return The preferences object.
     */
    Preferences getPreferences();

    /**
     * Stores a preferences object for an object.
     *
     * @param prefs The preferences object to be attached to the object.
     */
    void setPreferences( Preferences prefs );

}
