/*
 * Property editor holding a binding handle whose text form is null for every value.
 */
package com.garvodor;

import java.beans.PropertyEditorSupport;

class NullTextEditor extends PropertyEditorSupport {
    final BindingHandle owner;

    NullTextEditor(BindingHandle owner) {
        this.owner = owner;
    }

    @Override // java.beans.PropertyEditorSupport, java.beans.PropertyEditor
    public String getAsText() {
        return null;
    }
}
