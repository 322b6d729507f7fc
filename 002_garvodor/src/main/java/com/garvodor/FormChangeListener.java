package com.garvodor;

import java.util.EventListener;

/**
 * Callbacks for components being added, removed, moved, resized, changed or selected.
 */
public interface FormChangeListener extends EventListener {
    void componentAdded(FileEntry designerFile);

    void componentRemoved(FileEntry designerFile);

    void componentMoved(FileEntry designerFile);

    void componentResized(FileEntry designerFile);

    void componentChanged(FileEntry designerFile);

    void componentSelected(FileEntry designerFile);
}
