package com.garvodor;

import com.garvodor.model.FormObject;

/**
 * Interface for anything that wraps a form object.
 */
public interface FormObjectHolder
{
    /**
     * Returns the single form object this holder wraps.
     */
    public FormObject getFormObject();
}
