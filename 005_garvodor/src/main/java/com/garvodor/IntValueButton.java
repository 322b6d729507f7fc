/*
 * A value button for an int value that registers itself as its own action listener, so clicking it
 * reports the button to the owner's list editor.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IntValueButton
    extends ValueButton
    implements ActionListener
{
    final CellEditorContext owner;

    IntValueButton(CellEditorContext owner, int value) {
        super(value);
        this.owner = owner;
        addActionListener(this);
    }

    /**
     * Only has an effect when the owner's editor is a ListEditorModel; with any other editor, the
     * click does nothing.
     */
    public @Override void actionPerformed(ActionEvent event) {
        if (owner.editor instanceof ListEditorModel)
            ((ListEditorModel)owner.editor).activate(this);
    }
}
