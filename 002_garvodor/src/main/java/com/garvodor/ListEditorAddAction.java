package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Adds an item (button and key binding of a {@link ListEditorPanel}).
 */
class ListEditorAddAction
    extends AbstractAction
{
    final ListEditorPanel<?, ?> owner;

    ListEditorAddAction(ListEditorPanel<?, ?> owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Runs only when the button is visible and the owner allows it (as the remove action).
        if (owner.addButton.isVisible() && owner.canAdd())
            owner.onAdd();
    }
}
