/*
 * Adapts an OSGi preferences node to the java.util.prefs API by implementing each
 * AbstractPreferences SPI method as a call on the wrapped OSGi node. Child nodes are created on
 * demand by wrapping the matching OSGi child, so the two trees stay parallel. An OSGi
 * BackingStoreException is rethrown as the java.util.prefs exception of the same simple name,
 * keeping only its message; because the two types share that name, the java.util.prefs one is
 * written fully qualified.
 */
package com.garvodor;

import java.util.prefs.AbstractPreferences;

import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

class OsgiBackedPreferences extends AbstractPreferences {
    private final Preferences backing;

    /**
     * Builds a root wrapper over the OSGi node and returns its child named appName, so callers
     * start below the root.
     */
    static java.util.prefs.Preferences openNode(String appName, Preferences preferences) {
        java.util.prefs.Preferences prefRoot = new PreferencesWrapperNode(appName, preferences, null, "");
        return prefRoot.node(appName);
    }

    OsgiBackedPreferences(AbstractPreferences parent, String name, Preferences backing) {
        super(parent, name);
        this.backing = backing;
    }

    @Override
    protected void flushSpi() throws java.util.prefs.BackingStoreException {
        try {
            this.backing.flush();
        } catch (BackingStoreException e) {
            throw new java.util.prefs.BackingStoreException(e.getMessage());
        }
    }

    @Override
    protected void removeNodeSpi() throws java.util.prefs.BackingStoreException {
        try {
            this.backing.removeNode();
        } catch (BackingStoreException e) {
            throw new java.util.prefs.BackingStoreException(e.getMessage());
        }
    }

    @Override
    protected void syncSpi() throws java.util.prefs.BackingStoreException {
        try {
            this.backing.sync();
        } catch (BackingStoreException e) {
            throw new java.util.prefs.BackingStoreException(e.getMessage());
        }
    }

    @Override
    protected String[] childrenNamesSpi() throws java.util.prefs.BackingStoreException {
        try {
            return this.backing.childrenNames();
        } catch (BackingStoreException e) {
            throw new java.util.prefs.BackingStoreException(e.getMessage());
        }
    }

    @Override
    protected String[] keysSpi() throws java.util.prefs.BackingStoreException {
        try {
            return this.backing.keys();
        } catch (BackingStoreException e) {
            throw new java.util.prefs.BackingStoreException(e.getMessage());
        }
    }

    @Override
    protected void removeSpi(String key) {
        // These entry operations declare no checked exception on the OSGi side, so they delegate
        // directly.
        this.backing.remove(key);
    }

    @Override
    protected String getSpi(String key) {
        // The null default makes a missing key return null, which AbstractPreferences treats as
        // absent.
        return this.backing.get(key, null);
    }

    @Override
    protected void putSpi(String key, String value) {
        this.backing.put(key, value);
    }

    @Override
    protected AbstractPreferences childSpi(String name) {
        // The OSGi node call creates the child when it is missing, which is what childSpi must do.
        Preferences child = this.backing.node(name);
        return new OsgiBackedPreferences(this, name, child);
    }
}
