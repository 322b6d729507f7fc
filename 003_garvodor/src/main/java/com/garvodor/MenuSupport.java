/*
 * Installs a proxy layout on a menu container around a BoxLayoutManager that delegates to a
 * BoxLayout. It then manages a disabled "add menus here" label that stands in while the menu has
 * no real children. addNode removes the label before the first real child goes in, attachNode
 * brings it back when the menu empties, and isSingleCell is true only while the label is the sole
 * child. New children are JMenu form containers with their own layout and a "text" property.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.LayoutManager;
import java.beans.PropertyDescriptor;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JMenu;

/**
 * Lays out the children of a menu on one axis and shows a placeholder
 * label while the menu is empty.
 */
public class MenuSupport extends BoxLayoutSupport {
    private static final String ADD_MENUS_TEXT = "add menus here";
    private JLabel placeholderLabel;
    private ComponentTraversalBase navigator;

    @Override
    public LayoutNode createLayoutNode(ContainerNode container, FormLayoutManager layout) {
        return null;
    }

    @Override
    public void initContainer(ContainerNode c, FormContainer formContainer, LayoutNode layout) {
        // intercept the menu's layout
        Container menu = NodeFactory.unwrapContainer(c);
        // The BoxLayoutManager is handed to the superclass first; the cast of getLayoutData below
        // expects to get this same object back.
        super.initContainer(c, formContainer,
                NodeFactory.wrapLayout(new BoxLayoutManager(this, menu))
        );

        // apply the actual layout
        LayoutManager layoutManager = menu.getLayout();
        BoxLayoutManager handler = (BoxLayoutManager) NodeFactory.unwrapLayout(getLayoutData());
        handler.setDelegate(
                layoutManager instanceof BoxLayout ? (BoxLayout) layoutManager : new BoxLayout(menu, BoxLayout.LINE_AXIS)
        );
        menu.setLayout(
                createLayoutProxy(menu, handler)
        );

        addPlaceholder(menu);
    }

    public Class<?> getTargetClass() {
        return null;
    }


    public void addNode(ContainerNode cont, ComponentNode newKid, Object cnstr, int index) {
        Container container = NodeFactory.unwrapContainer(cont);
        // The label is removed only when it is the lone child, so it is never taken out while real
        // children exist.
        if (container.getComponentCount() == 1 && container.getComponent(0) == placeholderLabel)
            removePlaceholder(container);
        super.addNode(cont, newKid, cnstr, index);
    }

    // shows the placeholder again once the menu becomes empty
    public void attachNode(ContainerNode menu, ComponentNode component) {
        super.attachNode(menu, component);

        if (menu.getComponentCount() == 0)
            addPlaceholder(NodeFactory.unwrapContainer(menu));
    }

    private void addPlaceholder(Container menu) {
        // Each call builds a fresh label and overwrites the field, which removePlaceholder and
        // isSingleCell compare against by identity.
        placeholderLabel = new JLabel(ADD_MENUS_TEXT);
        placeholderLabel.setEnabled(false);
        placeholderLabel.setBorder(InsetsBorder.UNIFORM_INSETS);
        menu.add(placeholderLabel);
    }

    private void removePlaceholder(Container container) {
        container.remove(placeholderLabel);  // remove placeholder
        placeholderLabel = null;
    }

    protected boolean isSingleCell() {
        Container container = NodeFactory.unwrapContainer(getView());
        return container.getComponentCount() == 1 && container.getComponent(0) == placeholderLabel;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public boolean hasConstraintsProperties() {
        return true;
    }


    public boolean isLayoutLocked() {
        return true;
    }

    @Override
    public ComponentTraversalBase createIndicator() {
        // Created on first request and reused afterwards.
        if (navigator == null)
            navigator = new MenuComponentNavigator(this);
        return navigator;
    }


    public String getChildClassName() {
        return JMenu.class.getName();
    }

    public FormContainer createChild() {
        FormContainer menu = new FormContainer(JMenu.class.getName());
        menu.setLayout(new FormLayoutManager(JMenu.class));
        menu.setProperty("text", "text");
        return menu;
    }

}
