/*
 * Toggle action that sets or clears one flag value on the selected form components, looking each
 * one up by name in the owner's model. isEnabledFor enables it for any non-empty selection and
 * shows it checked only when every component already has the flag. performOn sets each component
 * to the opposite of that shown state and then refreshes the owner.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class ComponentFlagAction extends ComponentAction {
    final ComponentFilter owner;
    private final int flagValue;

    ComponentFlagAction(ComponentFilter owner, DesignContext model, FormComponent[] components, int flagValue) {
        this.owner = owner;
        super(1, model, components, null);
        this.flagValue = flagValue;
        // The label resource depends only on whether flagValue is zero.
        LayoutResources.addActionLabels(this, flagValue == 0 ? 6912 : 7168);
    }

    @Override
    protected boolean isEnabledFor(FormComponent[] components) {
        boolean enabled = false;
        boolean selected = false;
        if (components.length > 0) {
            enabled = true;
            // Despite their names, allSelected records that at least one component has the flag
            // and noneSelected that at least one lacks it; with the flag on two of three
            // components both become true, so the action shows unchecked.
            boolean allSelected = false;
            boolean noneSelected = false;

            for (FormComponent component : components) {
                ComponentId componentId = this.owner.model.componentIds.lookup(component.getName());
                if (this.owner.model.flags.isSet(componentId, this.flagValue)) {
                    allSelected = true;
                } else {
                    noneSelected = true;
                }
            }

            selected = allSelected && !noneSelected;
        }

        this.setSelected(selected);
        return enabled;
    }

    @Override
    protected void performOn(ActionEvent e, FormComponent[] components) {
        boolean newState = !this.isSelected();

        for (FormComponent component : components) {
            ComponentId componentId = this.owner.model.componentIds.lookup(component.getName());
            // Only components whose flag differs are written, so a mixed selection ends with every
            // component at newState.
            if (this.owner.model.flags.isSet(componentId, this.flagValue) != newState) {
                this.owner.model.flags.set(componentId, this.flagValue, newState);
            }
        }

        this.owner.refresh();
    }
}
