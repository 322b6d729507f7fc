/*
 * Reselects a single table row after a delete, clamping the first previously selected row to the
 * rows that remain.
 */
package com.garvodor;

class RowSelectionRunnable implements Runnable {
    final int[] rows;
    final DeleteBindingAction owner;

    RowSelectionRunnable(DeleteBindingAction owner2, int[] rows) {
        this.owner = owner2;
        this.rows = rows;
    }

    @Override
    public void run() {
        int rowCount = owner.editor.table.getRowCount();
        if (rowCount > 0) {
            // Example: rows[0] is 5 with 3 rows left, so row 2 is selected. rows must be non-empty
            // whenever the table still has rows.
            int iRow = Math.min(rows[0], rowCount - 1);
            TableUtils.setSelectedRows(owner.editor.table, new int[] { iRow });
        }
    }
}
