package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * A double-click (left button) on the list of a {@link ListEditorPanel} edits the item.
 */
class ListEditorMouseListener
    extends MouseAdapter
{
    final ListEditorPanel<?, ?> owner;

    ListEditorMouseListener(ListEditorPanel<?, ?> owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2 && owner.editAction.isEnabled())
            owner.editAction.actionPerformed(new ActionEvent(owner, ActionEvent.ACTION_PERFORMED, null));
    }
}
