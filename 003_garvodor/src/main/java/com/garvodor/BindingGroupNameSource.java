/*
 * Name property shown when several binding groups are selected; the superclass reads the count and
 * each name through the two overrides.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;

/**
 * Name property for several binding groups.
 */
class BindingGroupNameSource extends ComponentArrayProperty {
    private final FormBindingGroup[] groups;

    public BindingGroupNameSource(DesignContext editor,
                                  FormBindingGroup[] groups) {
        super(editor);
        this.groups = groups;
    }

    @Override
    public Object getValue() {
        // Shows the first group's name, so the array must not be empty.
        return getComponentName(0);
    }

    @Override
    protected int getComponentCount() {
        return groups.length;
    }

    @Override
    protected String getComponentName(int i) {
        return groups[i].getName();
    }
}
