/*
 * Insets layout that takes each component's insets from the design host instead of computing them,
 * while the design context goes to the superclass.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Insets;

class DelegatingInsetsLayout extends InsetsLayout {
    DelegatingInsetsLayout(DesignHost owner, DesignContext designer) {
        super(designer);
        this.owner = owner;
    }

    @Override
    public Insets computeInsets(FormComponent component) {
        return owner.getComponentInsets(component);
    }

    final DesignHost owner;
}
