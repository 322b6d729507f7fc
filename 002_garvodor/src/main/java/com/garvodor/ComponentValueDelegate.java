package com.garvodor;

import com.garvodor.model.FormObject;

/**
 * Property edit context that keeps the renderer that created it and a binding handle, and takes
 * its description from that handle's display text.
 */
class ComponentValueDelegate extends PropertyEditContext {
    /**
     * Consulted only by getDescription; the superclass constructor never sees it.
     */
    final BindingHandle valueSource;
    final PropertyCellRenderer owner;
    ComponentValueDelegate(
            PropertyCellRenderer owner,
            FormProject element,
            DesignContext formModel,
            FormObject formObject,
            Object object,
            String propertyPath,
            boolean useGetter,
            boolean useSetter,
            BindingHandle valueSource) {
        super(element, formModel, formObject, object, propertyPath, useGetter, useSetter);
        this.owner = owner;
        this.valueSource = valueSource;
    }

    @Override
    public String getDescription() {
        // Only a ComponentProperty source supplies a display value; any other source, or null,
        // gives null.
        if (valueSource instanceof ComponentProperty)
            return ((ComponentProperty) valueSource).getDisplayText();
        return null;
    }
}
