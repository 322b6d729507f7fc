/*
 * Mouse handling for the component table. A left-button release on a group row toggles whether it
 * is expanded, after stopping any open edit, unless the click hits column 1 and that cell is
 * editable, so such clicks go to editing instead. Pointer moves and exits pass the position to the
 * table's hover tracking, and drags are ignored.
 */
package com.garvodor;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

/**
 * Handles mouse clicks and hovering in {@link ComponentTable}.
 */
class TableMouseHandler extends MouseAdapter implements MouseMotionListener {
    final ComponentTable table;

    TableMouseHandler(ComponentTable table) {
        this.table = table;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e))
            return;

        Point p = e.getPoint();
        int column = table.columnAtPoint(p);
        int row = table.rowAtPoint(p);

        // columnAtPoint and rowAtPoint return -1 outside the cells, so clicks on empty space
        // change nothing.
        if (column >= 0 && row >= 0) {
            PropertyTableModel model = (PropertyTableModel) table.getModel();
            if (model.isGroupRow(row) &&
                    !(column == 1 && model.isCellEditable(row, column))) {
                // the clicked row is a component and not an editable cell in column 1 --> toggle expanded state
                table.stopCellEditing();
                model.setRowExpanded(row, !model.isRowExpanded(row));
            }
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        table.updateHover(e.getPoint());
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // ignored
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        table.updateHover(e.getPoint());
    }
}
