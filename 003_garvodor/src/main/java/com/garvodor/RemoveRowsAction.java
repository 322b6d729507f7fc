/*
 * Bound to a ClientPropertiesPanel, this action removes all selected table rows, then selects the
 * row now at the first removed position. Ranges from StringUtils.toRanges are processed last to
 * first, so earlier row indices are not shifted by later removals.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveRowsAction
        extends AbstractAction {
    final ClientPropertiesPanel panel;

    RemoveRowsAction(ClientPropertiesPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int[] rows = panel.table.getSelectedRows();
        if (rows.length == 0)
            return;

        int[][] ranges = StringUtils.toRanges(rows);
        for (int i = ranges.length - 1; i >= 0; i--)
            panel.tableModel.removeRows(ranges[i][0], ranges[i][1]);

        // select the row at the position of the first removed row
        if (panel.table.getRowCount() > 0) {
            // Clamped to the new last row. For example, removing rows 5 and 6 from 7 rows leaves 5
            // rows, and min(5, 4) selects row 4.
            int row = Math.min(rows[0], panel.table.getRowCount() - 1);
            panel.table.setRowSelectionInterval(row, row);
        }
    }
}
