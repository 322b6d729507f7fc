/*
 * Toolbar-style button that also acts as a leaf menu element, so a menu selection manager can
 * route mouse events to it. Firing its action clears any open menu path before the listeners run.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

public class MenuItemElement extends ActionToolButton implements MenuElement {
    private MenuMouseHandler mouseHandler;

    public MenuItemElement() {
        init();
    }

    public MenuItemElement(Action a) {
        super(a);
        init();
    }

    public MenuItemElement(String text) {
        super(text);
        init();
    }

    public MenuItemElement(Icon icon) {
        super(icon);
        init();
    }

    public MenuItemElement(String text, Icon icon) {
        super(text, icon);
        init();
    }

    /**
     * Every constructor ends here, so the menu mouse handler is attached once, whichever super
     * constructor ran.
     */
    private void init() {
        this.mouseHandler = new MenuMouseHandler(this);
        addMouseListener(this.mouseHandler);
    }

    @Override // java.awt.Component
    public boolean isFocusable() {
        return true;
    }

    /**
     * Clearing the selected path first closes any open menu before the listeners run their action.
     */
    @Override // javax.swing.AbstractButton
    protected void fireActionPerformed(ActionEvent event) {
        MenuSelectionManager.defaultManager().clearSelectedPath();
        super.fireActionPerformed(event);
    }

    @Override // javax.swing.MenuElement
    public void processMouseEvent(MouseEvent event, MenuElement[] path, MenuSelectionManager manager) {
        // Only one event type is acted on: the handler is marked armed, then doClick with zero
        // press time fires the action at once.
        if (event.getID() == 502) {
            this.mouseHandler.armed = true;
            doClick(0);
        }
    }

    /**
     * Key events and selection changes are ignored, and the element reports no sub-elements, which
     * makes it a leaf.
     */
    @Override // javax.swing.MenuElement
    public void processKeyEvent(KeyEvent event, MenuElement[] path, MenuSelectionManager manager) {
    }

    @Override // javax.swing.MenuElement
    public void menuSelectionChanged(boolean isIncluded) {
    }

    @Override // javax.swing.MenuElement
    public MenuElement[] getSubElements() {
        return new MenuElement[0];
    }

    @Override // javax.swing.MenuElement
    public Component getComponent() {
        return this;
    }
}
