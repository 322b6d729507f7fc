package com.garvodor;

import java.awt.Component;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

/**
 * Interface for the host that embeds a designer instance.
 */
public interface FormEditorHost {
    /**
     * Returns the component of the host; null by default.
     */
    default Component getComponent() {
        // Hosts without a component keep this default, so callers must handle null. Only
        // reportProblem and confirmOption must be implemented.
        return null;
    }

    /**
     * Activates or deactivates the host.
     */
    default void setActive(boolean active) {
    }

	/* -- Settings -- */

    /**
     * Loads preferences.
     */
    default void loadPreferences(Preferences prefs) {
    }

    /**
     * Stores preferences.
     */
    default void savePreferences(Preferences prefs) {
    }

	/* -- Auxiliary methods -- */

    /**
     * Reports a problem for a file.
     */
    void reportProblem(FileEntry file, String message, String source);

    /**
     * Asks a yes/no question; the answer is passed to the callback.
     */
    void confirmOption(String question, Consumer<Boolean> callback);
}
