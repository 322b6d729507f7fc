/*
 * Opens an edit dialog for either a container item or a choice item and commits the dialog's
 * values back into that same object. The constructor decides which of the two is edited. If both
 * are given, the container item wins. If neither is given, the action is disabled.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

//---- class EditItemAction -----------------------------------------------

class EditItemAction extends BaseAction {
    private final FormContainer item;
    private final ChoiceResult pageItem;
    final FormEditor owner;

    public EditItemAction(FormEditor owner, FormContainer item, ChoiceResult pageItem) {
        this.owner = owner;
        ActionKeys.setKeyStroke(this, 16128);

        this.item = item;
        this.pageItem = pageItem;
        // Enabled when at least one target exists, and actionPerformed checks the same two fields
        // in the same order.
        setEnabled(item != null || pageItem != null);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if (item != null) {
            ItemDialog dlg = new ItemDialog(owner, false);
            dlg.setItem(item);
            // Anything other than OK leaves the item unchanged; commit runs only after the dialog
            // confirms.
            if (dlg.getErrorCode() != JOptionPane.OK_OPTION)
                return;

            dlg.commit(item);

        } else if (pageItem != null) {
            // The choice dialog gets the project's design root in addition to the owner.
            ChoiceDialog dlg = new ChoiceDialog(owner, owner.project.getDesignRoot());
            dlg.setChoice(pageItem);
            if (dlg.getErrorCode() != JOptionPane.OK_OPTION)
                return;

            dlg.commit(pageItem);
        }
    }
}
