/*
 * Layout-based focus traversal for the component table. While table.removingEditor is set, the
 * next, previous, first and last queries all answer the table itself, so focus stays there as the
 * editor goes away. Otherwise, moving forward from a spinner goes to its text field, which assumes
 * the editor is a JSpinner.DefaultEditor. Other cases fall back to the layout policy, and the
 * default component is always the table.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JSpinner;
import javax.swing.LayoutFocusTraversalPolicy;

/**
 * Focus traversal policy that keeps the focus on the table while its cell editor
 * is being removed.
 * <p>
 * Spinners pass the focus on to their text field.
 */
class TableFocusPolicy extends LayoutFocusTraversalPolicy {
    final ComponentTable table;

    TableFocusPolicy(ComponentTable table) {
        this.table = table;
    }

    @Override
    public Component getComponentAfter(Container aContainer, Component aComponent) {
        return table.removingEditor
            ? table
            : (aComponent instanceof JSpinner)
                ? ((JSpinner.DefaultEditor)((JSpinner)aComponent).getEditor()).getTextField()
                : super.getComponentAfter(aContainer, aComponent);
    }

    @Override
    public Component getComponentBefore(Container aContainer, Component aComponent) {
        return table.removingEditor
            ? table
            : super.getComponentBefore(aContainer, aComponent);
    }

    @Override
    public Component getFirstComponent(Container aContainer) {
        return table.removingEditor
            ? table
            : super.getFirstComponent(aContainer);
    }

    @Override
    public Component getLastComponent(Container aContainer) {
        return table.removingEditor
            ? table
            : super.getLastComponent(aContainer);
    }

    @Override
    public Component getDefaultComponent(Container aContainer) {
        return table;
    }
}
