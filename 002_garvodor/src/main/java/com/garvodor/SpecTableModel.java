/*
 * Swing table model over a list of ComponentLayoutEntry rows with five columns: name, description,
 * encoded column spec, encoded row spec and an enabled flag. setItems replaces the rows and sorts
 * them by name. setItem, addItem and removeItems edit rows in place and fire the matching row
 * events, so a JTable only redraws what changed.
 */
package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;

/**
 * Table Model containing {@link ComponentLayoutEntry}s.
 */
class SpecTableModel extends AbstractTableModel
{
	// order of constants must be same as in COLUMN_NAMES
	private static final int COL_DISPLAY_NAME = 0;
	private static final int COL_IDENTIFIER = 1;
	private static final int COL_COLUMN_SPEC = 2;
	private static final int COL_ROW_SPEC = 3;
	private static final int COL_GAP = 4;

	private static final String[] COLUMN_NAMES =
	{
		"Display Name",
		"Identifier",
		"Column Specification",
		"Row Specification",
		"Gap"
	};
	/**
	 * Declaring Boolean for the last column makes a default JTable show it as a check box.
	 */
	private static final Class<?>[] COLUMN_CLASSES =
	{
		String.class,
		String.class,
		String.class,
		String.class,
		Boolean.class
	};

	/** the column widths */
	static final int[] COLUMN_WIDTHS = { 50, 25, 50, 50, 20 };

	/**
	 * Compares names ignoring case, so "button" and "Button" compare equal and keep their relative
	 * order in the stable sort.
	 */
	private final Comparator<ComponentLayoutEntry> NAME_COMPARATOR =
		(entry1, entry2) -> entry1.getName().compareToIgnoreCase(entry2.getName());

	private final ArrayList<ComponentLayoutEntry> items;

	SpecTableModel() {
		super();

		this.items = new ArrayList<>();
	}

	void setItems(ComponentLayoutEntry[] entries) {
		items.clear();
		items.ensureCapacity(entries.length);
		for (ComponentLayoutEntry entry : entries) {
			items.add(entry);
		}
		// Only setItems sorts the rows. addItem appends at the end and setItem replaces in place,
		// so rows can drift out of name order afterwards.
		Collections.sort(items, NAME_COMPARATOR);
		fireTableDataChanged();
	}

	ComponentLayoutEntry[] getSortedItems() {
		// Sorts a copy, leaving the table's row order and indices unchanged.
		ComponentLayoutEntry[] sortedItems = items.toArray(new ComponentLayoutEntry[items.size()]);
		Arrays.sort(sortedItems, NAME_COMPARATOR);
		return sortedItems;
	}

	String[] getIdentifiers() {
		int size = items.size();
		String[] identifiers = new String[size];
		for (int i = 0; i < size; i++) {
			// Uses getDescription, the same value shown in the Identifier column, in current row
			// order.
			identifiers[i] = getItem(i).getDescription();
		}
		return identifiers;
	}

	ComponentLayoutEntry getItem(int rowIndex) {
		return items.get(rowIndex);
	}

	void setItem(int rowIndex, ComponentLayoutEntry entry) {
		items.set(rowIndex, entry);
		fireTableRowsUpdated(rowIndex, rowIndex);
	}

	void addItem(ComponentLayoutEntry entry) {
		int size = items.size();
		items.add(entry);
		fireTableRowsInserted(size, size);
	}

	void removeItems(int fromIndex, int toIndex) {
		// Both bounds are inclusive. Removal runs from the high end so earlier removals don't
		// shift rows still to be removed: fromIndex 2 and toIndex 4 remove rows 4, 3, then 2.
		for (int i = toIndex; i >= fromIndex; i--) {
			items.remove(i);
		}
		fireTableRowsDeleted(fromIndex, toIndex);
	}

	@Override
	public String getColumnName(int columnIndex) {
		return COLUMN_NAMES[columnIndex];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return COLUMN_CLASSES[columnIndex];
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public int getRowCount() {
		return items.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ComponentLayoutEntry entry = items.get(rowIndex);
		switch (columnIndex) {
			case COL_DISPLAY_NAME:
				return entry.getName();

			case COL_COLUMN_SPEC:
				// Specs are shown as FormSpecCoder text, or as null when the entry has none.
				return (entry.getColumnSpec() != null) ? FormSpecCoder.encodeFormSpec(entry.getColumnSpec(), null, true) : null;

			case COL_ROW_SPEC:
				return (entry.getRowSpec() != null)    ? FormSpecCoder.encodeFormSpec(entry.getRowSpec(), null, true) : null;

			case COL_IDENTIFIER:
				return entry.getDescription();

			case COL_GAP:
				return entry.isEnabled();
		}
		// Reached only for a column index outside 0..4.
		return null;
	}
}
