/*
 * Swing action that runs the owner panel's onRemove only when its remove button is visible and
 * canRemove allows it.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActionWhenVisible
    extends AbstractAction
{
    final ListEditorPanel owner;

    ActionWhenVisible(ListEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (owner.removeButton.isVisible() && owner.canRemove())
            owner.onRemove();
    }
}
