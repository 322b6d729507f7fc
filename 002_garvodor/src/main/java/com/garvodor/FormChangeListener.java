package com.garvodor;

import java.util.EventListener;

/**
 * Listener for changes of the project's files, registered at the platform
 * ({@link FormEnvironment#addListener}, or for one file extension with addKeyedListener).
 */
public interface FormChangeListener extends EventListener {
    void onFileAdded(FileEntry designerFile);

    void onFileRemoved(FileEntry designerFile);

    /** The file's content changed on disk. */
    void onFileChanged(FileEntry designerFile);

    void onFileRenamed(FileEntry designerFile);

    /** Pending changes are to be written to the file. */
    void onFileFlushed(FileEntry designerFile);

    /** The file's content was modified in an editor of the host. */
    void onFileModified(FileEntry designerFile);
}
