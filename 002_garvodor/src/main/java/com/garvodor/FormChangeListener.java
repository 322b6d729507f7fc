package com.garvodor;

import java.util.EventListener;

/**
 * Callbacks for components being added, removed, moved, resized, changed or selected.
 */
public interface FormChangeListener extends EventListener {
    void componentAdded(DesignerFile designerFile);

    void componentRemoved(DesignerFile designerFile);

    void componentMoved(DesignerFile designerFile);

    void componentResized(DesignerFile designerFile);

    void componentChanged(DesignerFile designerFile);

    void componentSelected(DesignerFile designerFile);
}
