package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Expands or collapses the component of the selected row.
 */
class RowToggleAction extends AbstractAction {
    final ComponentTable table;

    /**
     * True expands, false collapses; the state is set, not toggled.
     */
    private final boolean value;

    public RowToggleAction( ComponentTable table, boolean value ) {
        this.table = table;
        this.value = value;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int selectedRow = table.getSelectedRow();
        // -1 means no row is selected; the action then does nothing.
        if( selectedRow < 0 )
            return;

        PropertyTableModel model = (PropertyTableModel) table.getModel();

        if( model.isGroupRow( selectedRow ) ) {
            // the selected row is a component
            table.stopCellEditing();
            model.setRowExpanded( selectedRow, value );
        } else if( model.getRowType( selectedRow ) == 3 ) {
            // find the component row of the selected row
            int row2 = model.getParentRowIndex( selectedRow );
            // A negative result means no owning component row was found, so nothing changes.
            if( row2 < 0 )
                return;

            table.stopCellEditing();

            // expand/collapse the component
            model.setRowExpanded( row2, value );

            // select the component row
            table.setRowSelectionInterval( row2, row2 );
        } else
            return;
    }
}
