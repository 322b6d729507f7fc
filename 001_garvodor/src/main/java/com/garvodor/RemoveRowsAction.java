package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RemoveRowsAction
    extends AbstractAction
{
    final DesignerContext designer;

    RemoveRowsAction( DesignerContext designer )
    {
        this.designer = designer;
    }

    public void actionPerformed( ActionEvent e )
    {
        // get selected rows
        int[] rows = designer.table.getSelectedRows();
        if( rows.length == 0 )
            return;

        // find ranges
        int[][] ranges = StringUtils.toRanges( rows );

        // remove ranges from model from end to start
        // (remove highest first, so that the indices of lower ranges stay valid)
        for( int i = ranges.length - 1; i >= 0; i-- )
            designer.rowModel.removeRange( ranges[i][0], ranges[i][1] );

        if( designer.table.getRowCount() > 0 )
        {
            // Selects the row that now sits where the first removed row was, clamped to the last
            // row. For example, removing rows 8 and 9 of 10 selects row 7.
            int removedRow = Math.min( rows[0], designer.table.getRowCount() - 1 );
            designer.table.setRowSelectionInterval( removedRow, removedRow );
        }
    }
}
