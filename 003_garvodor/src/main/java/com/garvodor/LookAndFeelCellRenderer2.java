package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

/**
 * Shows each look-and-feel item as "label (value)". For example, label Metal with value
 * javax.swing.plaf.metal.MetalLookAndFeel renders as "Metal
 * (javax.swing.plaf.metal.MetalLookAndFeel)".
 */
class LookAndFeelCellRenderer2
        extends FormListCellRenderer {
    final LookAndFeelsPanel panel;
    final LookAndFeelChooserPage page;

    LookAndFeelCellRenderer2(LookAndFeelChooserPage page, LookAndFeelsPanel panel) {
        this.page = page;
        this.panel = panel;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value,
                                                  int index, boolean isSelected, boolean cellHasFocus) {

        // Every list element must be a LabeledValue; any other element throws ClassCastException.
        LabeledValue lafItem = (LabeledValue) value;

        return super.getListCellRendererComponent(list,
                lafItem.label + " (" + lafItem.value + ')',
                index, isSelected, cellHasFocus);
    }
}
