/*
 * Keeps a selectable list's check-state selection model aligned with its data model, shifting
 * checked indices as rows are inserted or removed so that each check stays with its row.
 */
package com.garvodor;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class ListSelectionSyncListener implements ListDataListener {

    final SelectableList list;

    ListSelectionSyncListener(SelectableList list) {
        this.list = list;
    }

    @Override
    public void intervalAdded(ListDataEvent e) {
        int index0 = Math.min(e.getIndex0(), e.getIndex1());
        int index1 = Math.max(e.getIndex0(), e.getIndex1());
        // The event indices may come in either order; for example, 5 and 3 insert 3 indices at
        // index 3, before the existing entry.
        list.selectionModel.insertIndexInterval(index0, 1 + (index1 - index0), true);
    }

    @Override
    public void intervalRemoved(ListDataEvent e) {
        list.selectionModel.removeIndexInterval(e.getIndex0(), e.getIndex1());
    }

    @Override
    public void contentsChanged(ListDataEvent e) {
        // No-op intentionally.
    }
}
