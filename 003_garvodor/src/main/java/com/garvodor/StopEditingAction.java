/*
 * Action that commits the table's active cell edit through its editor's stopCellEditing; it does
 * nothing while no cell is being edited.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Stops cell editing of the table.
 */
class StopEditingAction extends AbstractAction {
    final ComponentTable table;

    StopEditingAction(ComponentTable table) {
        this.table = table;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (table.isEditing())
            table.getCellEditor().stopCellEditing();
    }
}
