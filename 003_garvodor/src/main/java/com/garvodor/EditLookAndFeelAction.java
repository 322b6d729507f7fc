/*
 * Bound to the panel's Edit button, this action opens the edit dialog for the single selected
 * look-and-feel item. A default entry, whose value is a class-name String, is first wrapped in a
 * new ComponentRef so the dialog can be prefilled. On OK the item is replaced and the new one
 * selected.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class EditLookAndFeelAction
        extends AbstractAction {
    final LookAndFeelsPanel panel;

    EditLookAndFeelAction(LookAndFeelsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Precondition: one item is selected. LookAndFeelsPanel.updateButtons() enables this
        // action only when exactly one is.
        LabeledValue selItem = panel.lookAndFeelList.getSelectedValue();
        boolean isDefaultEntry = !(selItem.value instanceof ComponentRef);

        LookAndFeelEditDialog dialog = new LookAndFeelEditDialog(panel, panel, isDefaultEntry);
        dialog.setTitle(Messages2.getString(Messages2.EDIT_LAF_TITLE));

        if (selItem.value instanceof ComponentRef)
            dialog.populate((ComponentRef) selItem.value);
        else {
            ComponentRef entry = new ComponentRef();
            entry.name = selItem.label;
            // A default entry's value is its look-and-feel class name, which becomes the
            // ComponentRef type.
            entry.type = (String) selItem.value;
            dialog.populate(entry);
        }

        if (dialog.showDialog() != JOptionPane.OK_OPTION)
            return;

        // The edited item is always replaced by a ComponentRef at the end. Editing a default
        // therefore turns it into a saved user entry.
        panel.listModel.removeElement(selItem);

        ComponentRef entry = dialog.collectData();

        LabeledValue item = new LabeledValue(entry.name, entry);
        panel.listModel.addElement(item);

        panel.lookAndFeelList.setSelectedValue(item, true);
    }
}
