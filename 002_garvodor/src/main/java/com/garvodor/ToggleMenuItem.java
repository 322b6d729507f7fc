package com.garvodor;

import java.awt.event.ActionEvent;

public class ToggleMenuItem extends BaseAction2 {
    public ToggleMenuItem() {
        super(1);
        MessageTable.applyActionText(this, 7168);
    }

    @Override
    protected boolean isEnabledFor( PropertyInfo2 propertyInfo) {
        // Selection mirrors isSpecial().
        this.setSelected(propertyInfo.isSpecial());
        // Enabled only for supported properties.
        return propertyInfo.isSupported();
    }

    @Override
    protected void performFor( PropertyInfo2 propertyInfo, ActionEvent e) {
        // The flipped selection is stored as the property's hidden state.
        boolean hide = !this.isSelected();
        this.setSelected(hide);
        propertyInfo.setHidden(hide);
    }
}
