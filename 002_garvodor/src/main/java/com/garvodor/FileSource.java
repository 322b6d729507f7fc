package com.garvodor;

import java.io.File;

abstract class FileSource {

    /** Returns the files of this source; <code>null</code> by default. */
    File[] getFiles() {
        // Subclasses that expose files override this; callers must handle null.
        return null;
    }

    /**
     * Returns whether this source is available.
     */
    abstract boolean isAvailable();

    /**
     * Resolves the resource source for the given name.
     *
     * @param fullName the name of the resource
     * @return the resolved resource source
     */
    abstract ResourceSource resolveFile(String fullName);
}
