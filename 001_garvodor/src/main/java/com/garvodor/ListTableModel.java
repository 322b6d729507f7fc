/*
 * Keeps rows in an ArrayList and fires the matching AbstractTableModel event after each change.
 * Subclasses still supply the columns and cell values.
 */
package com.garvodor;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model based on a list of items.
 */
public abstract class ListTableModel<V>
	extends AbstractTableModel
	implements ItemListModel<V>
{
	protected ArrayList<V> items = new ArrayList<>();

	@Override
	public void setItems(V[] newItems) {
		items.clear();
		// A null array just empties the model.
		if (newItems != null) {
			items.ensureCapacity(newItems.length);
			for (V newItem : newItems) items.add(newItem);
		}
		fireTableDataChanged();
	}

	@Override
	public V getItem(int row) {
		return items.get(row);
	}

	@Override
	public void setItem(int row, V value) {
		items.set(row, value);
		fireTableRowsUpdated(row, row);
	}

	@Override
	public int addItem(V newItem) {
		// The new item always lands at the end, so its row equals the old size.
		int row = items.size();
		items.add(newItem);
		fireTableRowsInserted(row, row);
		return row;
	}

	@Override
	public void removeRange(int fromRow, int toRow) {
		// Both bounds are inclusive. Removing from the top end down keeps the lower indices valid,
		// and one deletion event covers the whole range.
		for (int row = toRow; row >= fromRow; row--)
			items.remove(row);
		fireTableRowsDeleted(fromRow, toRow);
	}

	@Override
	public int getRowCount() {
		return items.size();
	}
}
