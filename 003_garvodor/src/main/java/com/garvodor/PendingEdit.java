package com.garvodor;

/**
 * An edit (set or rename operation) that has not yet been written into the bundle file.
 */
class PendingEdit {
    /**
     * oldKey is null for a set and non-null for a rename. A null value removes the key. owner is
     * compared by identity.
     */
    String oldKey;
    String key;
    String value;
    I18nManager owner;

    PendingEdit(String oldKey, String key, String value, I18nManager owner) {
        this.oldKey = oldKey;
        this.key = key;
        this.value = value;
        this.owner = owner;
    }
}
