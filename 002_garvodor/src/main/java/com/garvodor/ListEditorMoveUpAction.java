package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Moves the selected items up (button and key binding of a {@link ListEditorPanel}).
 */
class ListEditorMoveUpAction
    extends AbstractAction
{
    final ListEditorPanel<?, ?> owner;

    ListEditorMoveUpAction(ListEditorPanel<?, ?> owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Runs only when the button is visible and the owner allows it (as the remove action).
        if (owner.moveUpButton.isVisible() && owner.canMoveUp())
            owner.moveUp();
    }
}
