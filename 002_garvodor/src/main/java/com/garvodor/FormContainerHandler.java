package com.garvodor;

import com.garvodor.model.FormContainer;

/**
 * Handler for the form containers that it accepts.
 */
public interface FormContainerHandler {
    /**
     * handleContainer is meant for containers accepted by acceptsContainer.
     */
    boolean acceptsContainer(FormContainer container);
    void handleContainer(FormContainer container, String parentContext, LayoutContext sourceLayout);
}
