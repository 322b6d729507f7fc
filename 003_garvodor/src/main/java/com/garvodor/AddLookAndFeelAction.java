/*
 * Bound to the panel's Add button and Insert key, this action opens a blank look-and-feel edit
 * dialog. On OK it appends the entered ComponentRef to the panel's list as a user entry and
 * selects it.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class AddLookAndFeelAction
        extends AbstractAction {
    final LookAndFeelsPanel panel;

    AddLookAndFeelAction(LookAndFeelsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        LookAndFeelEditDialog dialog = new LookAndFeelEditDialog(panel, panel, false);
        dialog.setTitle(Messages2.getString(Messages2.ADD_LAF_TITLE));

        if (dialog.showDialog() != JOptionPane.OK_OPTION)
            return;

        ComponentRef entry = dialog.collectData();

        LabeledValue item = new LabeledValue(entry.name, entry);
        panel.listModel.addElement(item);

        // Clearing first means no earlier selection survives if the new item cannot be located.
        // The true argument scrolls the list so the new item is visible.
        panel.lookAndFeelList.clearSelection();
        panel.lookAndFeelList.setSelectedValue(item, true);
    }
}
