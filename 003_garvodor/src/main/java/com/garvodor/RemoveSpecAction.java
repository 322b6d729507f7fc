/*
 * Removes the selected rows of the owner's spec table by turning the selection into ranges and
 * deleting those ranges from last to first. Afterwards it reselects one row near where the
 * selection began.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class RemoveSpecAction
    extends AbstractAction
{
    final FormLayoutEditorPanel owner;

    RemoveSpecAction(FormLayoutEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int[] selectedRows = owner.templateTable.getSelectedRows();
        if (selectedRows.length == 0) {
            return;
        }

        int[][] selectionParts = StringUtils.toRanges(selectedRows);

        // Remove from the end so that the earlier ranges stay valid
        for (int i = selectionParts.length-1; i >= 0; i--) {
            owner.specTableModel.removeItems(
                selectionParts[i][0],
                selectionParts[i][1]
            );
        }

        if (owner.templateTable.getRowCount() > 0) {
            // Example: with rows 3 and 4 selected out of 5, three rows remain, so row min(3, 2) =
            // 2 is selected. A table that became empty gets no selection.
            int row = Math.min(
				selectedRows[0],
				owner.templateTable.getRowCount()-1
			);
            owner.templateTable.setRowSelectionInterval(row, row);
        }
    }

}
