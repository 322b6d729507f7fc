package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Edits the selected item (button and key binding of a {@link ListEditorPanel}).
 */
class ListEditorEditAction
    extends AbstractAction
{
    final ListEditorPanel<?, ?> owner;

    ListEditorEditAction(ListEditorPanel<?, ?> owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Runs only when the button is visible and the owner allows it (as the remove action).
        if (owner.editButton.isVisible() && owner.canEdit())
            owner.onEdit();
    }
}
