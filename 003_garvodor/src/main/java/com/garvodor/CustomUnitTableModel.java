/*
 * Table model for custom unit values that keeps them ordered by identifier, ignoring case. Both
 * getUnitValues and setUnitValues sort, and the generic getItems and setItems route through them,
 * so callers see identifier order.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.Comparator;

class CustomUnitTableModel
	extends ItemTableModel
{
  private static final int COLUMN_IDENTIFIER = 0;
  private static final int COLUMN_VALUE = 1;
  private static final int COLUMN_EXTRA = 2;

  private static final String[] COLUMN_NAMES = {
      "Identifier",
      "Value",
  };

	/**
	 * Case-insensitive, so "Gap" and "gap" compare equal and keep their relative order under the
	 * stable object sort.
	 */
	private final Comparator<CustomUnitValue> identifierOrder = (t1, t2) -> t1.identifier.compareToIgnoreCase(t2.identifier);

	public CustomUnitValue[] getUnitValues() {
		CustomUnitValue[] values = items.toArray(new CustomUnitValue[items.size()]);
		Arrays.sort(values, identifierOrder);
		return values;
	}

	public void setUnitValues(CustomUnitValue[] values) {
		// Cloning first leaves the caller's array in its own order.
		values = values.clone();
		Arrays.sort(values, identifierOrder);
		super.setItems(values);
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(int col) {
		return COLUMN_NAMES[col];
	}

	@Override
	public Class<?> getColumnClass(int col) {
		return String.class;
	}

	@Override
	public Object getValueAt(int row, int col) {
		CustomUnitValue item = (CustomUnitValue) getItem(row);
		// Column 0 gives the identifier, column 1 the value.
		switch (col) {
			case COLUMN_IDENTIFIER:
				return item.identifier;
			case COLUMN_VALUE:
				return item.value;
			case COLUMN_EXTRA:
				return item.extra;
		}
		return null;
	}

	@Override
	public void setItems(Object[] items) {
		setUnitValues((CustomUnitValue[]) items);
	}

	@Override
	public Object[] getItems() {
		return getUnitValues();
	}
}
