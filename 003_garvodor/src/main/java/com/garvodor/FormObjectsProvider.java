package com.garvodor;

import com.garvodor.model.FormObject;

/**
 * Interface for anything that wraps form objects (like multiple selection).
 */
public interface FormObjectsProvider
{
    /**
     * Returns every wrapped form object, such as those of a multiple selection.
     */
    public FormObject[] getFormObjects();
}
