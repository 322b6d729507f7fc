/*
 * A multi-component property edit whose only change is its editor, a PropertyEditorItem bound to
 * the inherited ChangeGuard.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutConstraints;

import java.beans.PropertyDescriptor;

class FormPropertyAdapter extends MultiComponentPropertyEdit {
    public FormPropertyAdapter(DesignContext formModel, FormLayoutConstraints[] layoutConstraints, Object[] propertyObjects, PropertyDescriptor pd) {
        super(formModel, layoutConstraints, propertyObjects, pd);
    }

    @Override
    protected ComponentProperty createEditor() {
        return new PropertyEditorItem(this.ChangeGuard);
    }
}
