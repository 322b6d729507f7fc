/*
 * Wraps a binding action around the first selected form component or binding group, using a fixed
 * binding icon as its default value and returning null for both child nodes and toolbar actions.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;

import javax.swing.Action;

public class BindingGroupAction extends BindingAction {
    /**
     * Only element 0 is passed on, so an empty array throws ArrayIndexOutOfBoundsException before
     * the superclass constructor runs.
     */
    public BindingGroupAction(DesignContext context, FormComponent[] components) {
        super(context, components[0]);
    }

    public BindingGroupAction(DesignContext context, FormBindingGroup[] groups) {
        super(context, groups[0]);
    }

    @Override
    public Object getDefaultValue() {
        return BindingIcons.getIcon(0);
    }

    @Override
    public PropertyNode[] getChildren() {
        return null;
    }

    @Override
    public Action[] getToolbarActions() {
        return null;
    }
}
