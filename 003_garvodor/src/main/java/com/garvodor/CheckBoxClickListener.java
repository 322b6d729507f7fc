/*
 * Mouse listener that toggles a row's checked state in a selectable list when the left button is
 * pressed inside the checkbox strip at the left edge of an enabled list.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class CheckBoxClickListener extends MouseAdapter {

    final SelectableList list;

    CheckBoxClickListener(SelectableList list) {
        this.list = list;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // must be on the checkbox
        if (!SwingUtilities.isLeftMouseButton(e)
                || !list.isEnabled()
                || e.getX() > UIScaler.scale(20))
        {
            return;
        }
        int index = list.locationToIndex(e.getPoint());
        // A negative index means no row was found under the point, so nothing is toggled.
        if (index >= 0) {
            if (list.isChecked(index)) {
                list.selectionModel.removeSelectionInterval(index, index);
            } else {
                list.selectionModel.addSelectionInterval(index, index);
            }
            list.repaint();
        }
    }
}
