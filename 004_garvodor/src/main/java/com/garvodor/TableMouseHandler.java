/*
 * Handles mouse input for a CheckTable. A left-button release toggles the checked state of the row
 * under the pointer; moving the mouse or leaving the table updates hover through the table;
 * dragging does nothing.
 */
package com.garvodor;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

class TableMouseHandler extends MouseAdapter
        implements MouseMotionListener {
    final CheckTable table;

    TableMouseHandler(CheckTable table) {
        this.table = table;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e))
            return;

        Point p = e.getPoint();
        int col = table.columnAtPoint(p);
        int row = table.rowAtPoint(p);
        // Points outside any row or column give -1 and are ignored.
        if (col < 0 || row < 0)
            return;

        // The table model must be a CheckableTableModel, or this cast throws ClassCastException.
        CheckableTableModel m = (CheckableTableModel)table.getModel();
        // In column 1 the toggle happens only when that cell is not editable, leaving editable
        // cells to their editor; in any other column a checkable row always toggles.
        if (m.isCheckable(row) &&
                (col != 1 || !m.isCellEditable(row, col))) {
            // Editing stops first so a pending edit is finished before the model changes.
            table.stopEditing();
            m.setChecked(row, !m.isChecked(row));
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        table.updateHover(e.getPoint());
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        table.updateHover(e.getPoint());
    }

    /**
     * Left empty, so dragging does not update hover the way moving does.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
    }
}
