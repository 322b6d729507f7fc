/*
 * Designer component that resolves its container and layout manager from the objects it holds
 * through ComponentAdapters, and adds ComponentHandler2 rules to class acceptance and to mouse
 * presses.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

abstract class BaseDesignerComponent extends ActionContext2
        implements ComponentProvider
{
    @Override
    public Container getContainer() {
        return ComponentAdapters.unwrapContainer(getComponentObject());
    }

    @Override
    public LayoutManager getLayoutManager() {
        return ComponentAdapters.unwrapLayout(getLayoutObject());
    }

    @Override
    public boolean acceptsClass(Class<?> componentClass) {
        // A class is accepted only when both the superclass and ComponentHandler2 accept it.
        return super.acceptsClass(componentClass) && ComponentHandler2.isClassAccepted(this, componentClass);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // The handler sees the press before the superclass handling runs.
        ComponentHandler2.handleMousePressed(this, e);
        super.mousePressed(e);
    }
}
