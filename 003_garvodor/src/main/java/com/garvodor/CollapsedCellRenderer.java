package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/** Renderer that shows an empty placeholder for the cells of the standard popup list. */
class CollapsedCellRenderer extends DefaultListCellRenderer {

    private final JLabel placeholder = new JLabel();

    final PopupComboBox owner;

    CollapsedCellRenderer(PopupComboBox owner) {
        this.owner = owner;
    }

    @Override
    public Component getListCellRendererComponent(
            JList<?> list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus)
    {
        // Index -1 is the combo box's own display area; it is drawn normally and shows the blank
        // item.
        if (index < 0) {
            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
        // give the popup list cells no visible size
        placeholder.setPreferredSize(new Dimension(0, -10000));
        return placeholder;
    }
}
