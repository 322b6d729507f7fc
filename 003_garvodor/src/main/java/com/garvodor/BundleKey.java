/*
 * Defines a composite map key of directory entry, base name and locale, with its hash cached at
 * each init. The no-argument instance can be re-initialized for each lookup, while stored keys are
 * built fresh. Equality first compares cached hashes, then the fields.
 */
package com.garvodor;

import java.util.Locale;

/**
 * Key used in {@link BundleManager#bundles} to map keys (file, baseName, locale) to LocalizedBundles.
 */
class BundleKey {
    FileEntry file;
    String baseName;
    Locale locale;
    /**
     * Cached result of init, valid until the next init call.
     */
    private int hash;

    BundleKey() {
    }

    BundleKey(FileEntry file, String baseName, Locale locale) {
        init(file, baseName, locale);
    }

    /**
     * File and baseName must be non-null; a null locale is allowed and simply left out of the
     * hash.
     */
    void init(FileEntry file, String baseName, Locale locale) {
        this.file = file;
        this.baseName = baseName;
        this.locale = locale;
        hash = file.hashCode() ^ baseName.hashCode();
        if (locale != null)
            hash ^= locale.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof BundleKey))
            return false;
        BundleKey key = (BundleKey) obj;
        // Unequal cached hashes prove the keys differ, skipping the field comparisons.
        if (hash != key.hash)
            return false; // performance
        // Locale is compared null-safely, so two keys with null locales can match.
        return file.equals(key.file)
            && baseName.equals(key.baseName)
            && StringUtils.objectsEqual(locale, key.locale);
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public String toString() {
        // Shows the key as the path of its .properties bundle file.
        return BundleManager.bundleFile(file, baseName, locale, BundleManager.PROPERTIES_SUFFIX).getPath();
    }
}
