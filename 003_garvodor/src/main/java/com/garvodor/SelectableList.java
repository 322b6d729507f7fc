package com.garvodor;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list component that allows multiple selections with checkbox-style rendering.
 */
public class SelectableList<E> extends ListBase<E> {

    /** Width of the checkbox area; clicks within this area on the left will toggle selection. */
    private static final int CHECK_AREA_WIDTH = 20;

    /**
     * Checked state lives here, apart from the highlight selection returned by getSelectedIndices
     * and isSelectedIndex.
     */
    ListSelectionModel selectionModel;
    private final EventListenerList listenerList = new EventListenerList();
    private ListDataListener dataListener;

    public SelectableList() {
        init();
    }

    public SelectableList(E[] items) {
        super(items);
        init();
    }

    public SelectableList(Vector<E> items) {
        super(items);
        init();
    }

    public SelectableList(ListModel<E> model) {
        super(model);
        init();
    }

    private void init() {
        selectionModel = new DefaultListSelectionModel();
        setCellRenderer(new CheckBoxListCellRenderer<>());

        // Keeps checked indices aligned when the model inserts or removes rows.
        dataListener = new ListSelectionSyncListener(this);
        getModel().addListDataListener(dataListener);
        addMouseListener(new CheckBoxClickListener(this));

        // Space toggles the check state of all selected items.
        registerKeyboardAction(e -> {
            // The first highlighted row decides the direction for all of them. For example, rows 2
            // (checked) and 3 (unchecked) both end up unchecked.
            int[] indices = getSelectedIndices();
            if (indices.length > 0) {
                // Changes in between reach listeners flagged as adjusting; ending the sequence
                // sends a final event.
                selectionModel.setValueIsAdjusting(true); // mark the following changes as one adjusting sequence
                // base on the first selected item, use its state to determine whether to
                // deselect (checked) or select (unchecked)
                int state = -1;  // -1=undetermined, 0=clear, 1=select
                for (int index : indices) {
                    // if the index is actually selected, toggle it
                    if (isSelectedIndex(index)) {
                        if (state < 0) {
                            state = isChecked(index) ? 0 : 1;
                        }
                        if (state == 0) {
                            // currently selected, so deselect
                            selectionModel.removeSelectionInterval(index, index);
                        } else {
                            // add the item to the selection
                            selectionModel.addSelectionInterval(index, index);
                        }
                    }
                }
                selectionModel.setValueIsAdjusting(false); // end the adjusting sequence
                repaint();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), WHEN_FOCUSED);

        // Every checked-state change is passed on to this list's own listeners with the same range
        // and adjusting flag.
        selectionModel.addListSelectionListener(e -> {
            checkedSelectionChanged();
            fireSelectionChanged(e.getFirstIndex(), e.getLastIndex(), e.getValueIsAdjusting());
        });
    }

    /**
     * Sets the data model, detaching the old listener and deselecting any currently selected items.
     */
    @Override
    public void setModel(ListModel<E> model) {
        // The data listener moves to the new model before it is installed. Checks are cleared
        // because their indices referred to the old model.
        getModel().removeListDataListener(dataListener);
        model.addListDataListener(dataListener);
        super.setModel(model);
        deselectAll();
    }

    public ListSelectionModel currentSelectionModel() {
        return selectionModel;
    }

    public boolean isChecked(int index) {
        return selectionModel.isSelectedIndex(index);
    }

    /**
     * Makes the given index the only selected one.
     */
    public void select(int index) {
        // Replaces all checks with this single index.
        selectionModel.setSelectionInterval(index, index);
    }

    /**
     * Clears all selections in this list.
     * All explicitly selected indices are cleared and their state is set to not-checked.
     */
    public void deselectAll() {
        selectionModel.clearSelection();
        repaint();
    }

    /**
     * Selects a range of items.
     */
    public void selectRange(int fromIndex, int toIndex) {
        // Both ends are inclusive and may come in either order; any earlier checks are replaced.
        selectionModel.setSelectionInterval(fromIndex, toIndex);
        repaint();
    }

    /**
     * Adds a range of items to the selection.
     */
    public void addRange(int fromIndex, int toIndex) {
        selectionModel.addSelectionInterval(fromIndex, toIndex);
        repaint();
    }

    /**
     * Removes a range of items from the selection.
     */
    public void removeRange(int fromIndex, int toIndex) {
        selectionModel.removeSelectionInterval(fromIndex, toIndex);
        repaint();
    }

    public int[] getCheckedIndices() {
        int min = selectionModel.getMinSelectionIndex();
        int max = selectionModel.getMaxSelectionIndex();
        if (min < 0 || max < 0) {
            return new int[0];
        }

        // Scans only min..max. For example, checks {3, 7} fill a 5-slot buffer that is trimmed to
        // [3, 7].
        int[] indices = new int[1 + (max - min)];
        int selecLen = 0;
        for (int i = min; i <= max; i++) {
            if (selectionModel.isSelectedIndex(i)) {
                indices[selecLen++] = i;
            }
        }

        int[] selection = new int[selecLen];
        System.arraycopy(indices, 0, selection, 0, selecLen);
        return selection;
    }

    /**
     * Replaces the current selection with the specified indices.
     * All other indices are deselected; their state is set to not-checked.
     */
    public void setCheckedIndices(int[] indices) {
        // An empty array clears every check; duplicate indices have no further effect.
        selectionModel.clearSelection();
        for (int index : indices) {
            selectionModel.addSelectionInterval(index, index);
        }
    }

    /**
     * Returns the values of all currently selected items, in index order.
     */
    public Object[] getCheckedValues() {
        ListModel<E> model = getModel();
        int min = selectionModel.getMinSelectionIndex();
        int max = selectionModel.getMaxSelectionIndex();
        if (min < 0 || max < 0) {
            return new Object[0];
        }

        // Same scan as getCheckedIndices, yielding model values in index order.
        Object[] selecVals = new Object[1 + (max - min)];
        int selecLen = 0;
        for (int i = min; i <= max; i++) {
            if (selectionModel.isSelectedIndex(i)) {
                selecVals[selecLen++] = model.getElementAt(i);
            }
        }

        Object[] result = new Object[selecLen];
        System.arraycopy(selecVals, 0, result, 0, selecLen);
        return result;
    }

    /**
     * Adds a {@link ListSelectionListener} that is notified when items are checked or unchecked.
     *
     * <p>Each listener receives a {@link ListSelectionEvent} indicating the range of affected indices.</p>
     *
     * @param listener the listener to add
     */
    public void addSelectionChangeListener(ListSelectionListener listener) {
        listenerList.add(ListSelectionListener.class, listener);
    }

    /**
     * Removes a {@link ListSelectionListener} from the list.
     * If {@code listener} is {@code null} or was never added, no exception is thrown.
     *
     * @param listener the listener to remove
     */
    public void removeSelectionChangeListener(ListSelectionListener listener) {
        listenerList.remove(ListSelectionListener.class, listener);
    }

    /**
     * Returns a new array containing the current {@link ListSelectionListener}s.
     */
    public ListSelectionListener[] getSelectionChangeListeners() {
        return listenerList.getListeners(ListSelectionListener.class);
    }

    protected void fireSelectionChanged(int firstIndex, int lastIndex, boolean isAdjusting) {
        ListSelectionEvent evt = null;
        Object[] listeners = listenerList.getListenerList();
        // The listener list holds class/listener pairs. Walking backwards notifies the most
        // recently added first; one event is built lazily and shared.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ListSelectionListener.class) {
                if (evt == null) {
                    evt = new ListSelectionEvent(this, firstIndex, lastIndex, isAdjusting);
                }

                ((ListSelectionListener) listeners[i + 1]).valueChanged(evt);
            }
        }
    }

    /**
     * Returns {@code true} if this list has any checked indices.
     */
    @Override
    boolean hasSelection() {
        // Reports checked rows, not highlighted ones.
        return selectionModel.getMinSelectionIndex() >= 0;
    }
}
