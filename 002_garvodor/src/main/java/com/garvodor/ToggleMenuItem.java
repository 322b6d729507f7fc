/*
 * Checkable action for a bound property. Its check mark shows whether the property is hidden, it
 * is enabled only for resettable properties, and choosing it flips that state and passes the new
 * state on as the force value.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class ToggleMenuItem extends BaseAction2 {
    public ToggleMenuItem() {
        super(1);
        MessageTable.applyActionText(this, 7168);
    }

    @Override
    protected boolean isEnabledFor( BindingHandle propertyInfo) {
        this.setSelected(propertyInfo.isHidden());
        return propertyInfo.isResettable();
    }

    @Override
    protected void performFor( BindingHandle propertyInfo, ActionEvent e) {
        boolean hide = !this.isSelected();
        this.setSelected(hide);
        propertyInfo.setForceValue(hide);
    }
}
