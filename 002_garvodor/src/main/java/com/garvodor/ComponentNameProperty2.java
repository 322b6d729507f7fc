/*
 * Property whose display text is the name of the component held by a FormAuxiliaryProperties form
 * object, and null for any other form object.
 */
package com.garvodor;

import com.garvodor.model.FormAuxiliaryProperties;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

class ComponentNameProperty2 extends ComponentProperty {
    public ComponentNameProperty2(DesignContext formModel, FormObject formObject, Object object, PropertyDescriptor descriptor) {
        super(formModel, formObject, object, descriptor);
    }

    @Override
    public String getDisplayText() {
        FormObject obj = getFormObject();
        if (!(obj instanceof FormAuxiliaryProperties))
            return null;
        return ((FormAuxiliaryProperties) obj).getComponent().getName();
    }
}
