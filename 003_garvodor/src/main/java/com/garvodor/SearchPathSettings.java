/*
 * Holds the bean-info and editor search path lists as static state loaded from the "designer"
 * preferences node, and notifies listeners when either list changes. The static initializer loads
 * them once and reloads with notification whenever FilterModel reports a change. The setters store
 * a new list in both the field and the preferences, but fire an event only when the contents
 * differ. flushPreferences writes the node to its backing store.
 */
package com.garvodor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class SearchPathSettings implements Settings {
    public static final String BEAN_INFO_SEARCH_PATH = "beanInfoSearchPath";
    public static final String EDITOR_SEARCH_PATH = "editorSearchPath";

    /**
     * Events use a placeholder source, and listeners are called in the order they were added,
     * which prependSearchPathListener relies on.
     */
    private static PropertyChangeSupport listeners = new PropertyChangeSupport(new Object());

    private static Preferences preferences;
    private static String[] beanInfoSearchPaths;
    private static String[] editorSearchPaths;

    static {
        // The first load passes false because no listener can be registered yet.
        reloadPreferences(false);

        FilterModel.getInstance().addChangeListener((e) -> reloadPreferences(true));
    }

    /**
     * Arrays.equals compares contents, so a reload that yields the same lists fires nothing; after
     * the first load the old arrays are null.
     */
    static void reloadPreferences(boolean notify) {
        String[] oldBeanInfoSearchPaths = beanInfoSearchPaths;
        String[] oldEditorSearchPaths = editorSearchPaths;

        preferences = AppContext.get().getPreferences().node("designer");
        beanInfoSearchPaths = PreferencesUtils.getStringList(preferences, "beaninfosearchpath");
        editorSearchPaths = PreferencesUtils.getStringList(preferences, "editorsearchpath");

        if (notify) {
            if (!Arrays.equals(oldBeanInfoSearchPaths, beanInfoSearchPaths))
                listeners.firePropertyChange(BEAN_INFO_SEARCH_PATH, oldBeanInfoSearchPaths, beanInfoSearchPaths);
            if (!Arrays.equals(oldEditorSearchPaths, editorSearchPaths))
                listeners.firePropertyChange(EDITOR_SEARCH_PATH, oldEditorSearchPaths, editorSearchPaths);
        }
    }

    public static void flushPreferences() {
        try {
            preferences.flush();
        } catch (BackingStoreException ex) {
            // ignore
        }
    }

    public static void addSearchPathListener(PropertyChangeListener l) {
        listeners.addPropertyChangeListener(l);
    }

    public static void removeSearchPathListener(PropertyChangeListener l) {
        listeners.removePropertyChangeListener(l);
    }

    public static void prependSearchPathListener(PropertyChangeListener l) {
        // Removes every listener, adds the new one, then re-adds the old ones in their previous
        // order. For example, [A, B] plus C becomes [C, A, B].
        PropertyChangeListener[] oldListeners = listeners.getPropertyChangeListeners();
        for (PropertyChangeListener oldListener : oldListeners)
            listeners.removePropertyChangeListener(oldListener);

        listeners.addPropertyChangeListener(l);

        for (PropertyChangeListener oldListener : oldListeners)
            listeners.addPropertyChangeListener(oldListener);
    }

    public static String[] getBeanInfoSearchPath() {
        // Returns the stored array itself, not a copy.
        return beanInfoSearchPaths;
    }

    public static void setBeanInfoSearchPath(String[] beanInfoSearchPath) {
        String[] oldValue = SearchPathSettings.beanInfoSearchPaths;
        SearchPathSettings.beanInfoSearchPaths = beanInfoSearchPath;

        // Preferences are written even when the list is unchanged; only the event depends on a
        // difference.
        PreferencesUtils.putStringList(preferences, "beaninfosearchpath", beanInfoSearchPath);

        if (!Arrays.equals(oldValue, beanInfoSearchPath))
            listeners.firePropertyChange(BEAN_INFO_SEARCH_PATH, oldValue, beanInfoSearchPath);
    }

    public static String[] getEditorSearchPath() {
        return editorSearchPaths;
    }

    public static void setEditorSearchPath(String[] editorSearchPath) {
        String[] oldValue = SearchPathSettings.editorSearchPaths;
        SearchPathSettings.editorSearchPaths = editorSearchPath;

        PreferencesUtils.putStringList(preferences, "editorsearchpath", editorSearchPath);

        if (!Arrays.equals(oldValue, editorSearchPath))
            listeners.firePropertyChange(EDITOR_SEARCH_PATH, oldValue, editorSearchPath);
    }
}
