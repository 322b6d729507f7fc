package com.garvodor;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Table model for custom units, sorted by identifier.
 */
class SortedItemTableModel extends ListTableModel
{
	/** Column index for identifier. */
	private static final int COLUMN_IDENTIFIER = 0;
	/** Column index for value. */
	private static final int COLUMN_VALUE = 1;
	/** Column index for extra. */
	private static final int COLUMN_EXTRA = 2;

	/** Column names. */
	private static final String[] columnNames = { "Identifier", "Value" };

	/** Comparator for sorting rows by identifier (case-insensitive). */
	private final Comparator<CustomUnitValue> identifierComparator =
		(u1, u2) -> u1.identifier.compareToIgnoreCase(u2.identifier);

	/**
	 * Returns a sorted copy of the row items in this table model.
	 * <p>
	 * The method {@link #getValues()} calls this method.
	 */
	public CustomUnitValue[] getSortedItems() {
		// Sorting a fresh array leaves the order of the stored rows untouched.
		CustomUnitValue[] items = (CustomUnitValue[]) rows.toArray(new CustomUnitValue[rows.size()]);
		// Arrays.sort is stable for objects, so identifiers that differ only in case keep their
		// stored order.
		Arrays.sort(items, identifierComparator);
		return items;
	}

	/**
	 * Sorts a copy of the given row items by identifier and stores it in this table model.
	 */
	public void setSortedItems(CustomUnitValue[] rows) {
		// clone rows array becase it is modified
		rows = rows.clone();

		// sort rows
		Arrays.sort(rows, identifierComparator);

		// store sorted rows
		super.setValues(rows);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getColumnCount() {
		// Only identifier and value are shown, so COLUMN_EXTRA is never requested by a table using
		// this count.
		return columnNames.length;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<?> getColumnClass(int column) {
		return String.class;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		CustomUnitValue row = (CustomUnitValue) getValueAtIndex(rowIndex);
		switch (columnIndex) {
			case COLUMN_IDENTIFIER:
				return row.identifier;
			case COLUMN_VALUE:
				return row.value;
			case COLUMN_EXTRA:
				return row.description;
			default:
				// Unknown column indexes yield null rather than throwing.
				return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValues(Object[] values) {
		// Values set through the generic model API are sorted too. They must be a CustomUnitValue[] or
		// the cast fails.
		setSortedItems((CustomUnitValue[]) values);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object[] getValues() {
		return getSortedItems();
	}
}
