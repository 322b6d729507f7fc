package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormObject;

/**
 * Name property of a binding group.
 */
class BindingGroupNode extends NameProperty {
    private final FormBindingGroup group;

    /**
     * Construct a new property for the given binding group.
     *
     * @param editor The editor where the binding group lives.
     * @param target The group being edited.
     */
    BindingGroupNode(DesignContext editor, FormBindingGroup target) {
        super(editor);
        group = target;
    }

    @Override
    public FormObject getFormObject() {
        return group;
    }

    @Override
    protected String getComponentName() {
        return group.getName();
    }

    @Override
    protected void setName(String name) {
        // Stored under the generic "name" property, the same key BindingGroupPanel writes on save.
        group.setProperty("name", name);
    }

    @Override
    protected boolean isTopLevel() {
        return false;
    }
}
