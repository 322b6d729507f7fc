/*
 * Removes the selected table row through the table editor, and starts disabled, so something
 * outside this action has to enable it.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Action for removing a row.
 *
 */
class RemoveRowAction extends BaseAction {
    final TableEditor editor;

    RemoveRowAction(TableEditor editor) {
        this.editor = editor;
        ActionKeys.setKeyStroke(this, 13312);
        // Disabled until enabled elsewhere, for example once a row is selected.
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        int row = editor.table.getSelectedRow();
        // getSelectedRow returns -1 when no row is selected, and then nothing is removed.
        if (row >= 0) {
            TableEditor.removeRow(editor, row);
        }
    }
}
