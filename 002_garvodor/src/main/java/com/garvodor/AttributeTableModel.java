/*
 * Shows attribute specs as rows of a three-column Swing table: key, simple value type and simple
 * component class names. Rows are sorted by the shared comparator when the model is built. Later
 * additions go at the end, and each change fires the matching table event. sortedRows returns a
 * freshly sorted copy, while rowKeys builds name#classes strings in current row order.
 */
package com.garvodor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;

/**
 * Attributes table model.
 */
class AttributeTableModel
	extends AbstractTableModel
{
	private static final int COLUMN_KEY = 0;
	private static final int COLUMN_VALUE_TYPE = 1;
	private static final int COLUMN_COMPONENT_CLASS = 2;

	private static final String[] COLUMN_NAMES = { "Key", "Value Type", "Component Class" };

	/**
	 * Compares names ignoring case first. On equal names, a spec whose classNames is null comes
	 * first. Otherwise the comma-joined class lists are compared ignoring case, e.g. "text" with
	 * [a.JLabel] sorts before "text" with [a.JTextField].
	 */
	private final Comparator<ClassFilteredSpec> comparator = (spec1, spec2) -> {
		int rc = spec1.name.compareToIgnoreCase(spec2.name);
		if(rc != 0)
			return rc;

		if(spec1.classNames == null)
			return -1;

		if(spec2.classNames == null)
			return 1;

		return StringUtils2.join(spec1.classNames, ", ").compareToIgnoreCase(StringUtils2.join(spec2.classNames, ", "));
	};

	private final ArrayList<ClassFilteredSpec> rows = new ArrayList<>();

	AttributeTableModel(ClassFilteredSpec[] attributes) {
		rows.ensureCapacity(attributes.length);
		for(ClassFilteredSpec spec : attributes)
			rows.add(spec);
		Collections.sort(rows, comparator);
	}

	ClassFilteredSpec[] sortedRows() {
		ClassFilteredSpec[] array = rows.toArray(new ClassFilteredSpec[rows.size()]);
		Arrays.sort(array, comparator);
		return array;
	}

	String[] rowKeys() {
		int rowCount = rows.size();
		String[] keys = new String[rowCount];
		for(int i = 0; i < rowCount; i++)
			keys[i] = keyOf(getRow(i));
		return keys;
	}

	static String keyOf(ClassFilteredSpec spec) {
		// E.g. name "icon" with classes {"a.B","c.D"} gives "icon#a.B,c.D"; without classes it
		// gives "icon#null".
		return spec.name + '#' + ((spec.classNames != null) ? StringUtils2.join(spec.classNames, ",") : "null");
	}

	ClassFilteredSpec getRow(int row) {
		return rows.get(row);
	}

	void setRow(int row, ClassFilteredSpec value) {
		rows.set(row, value);
		fireTableRowsUpdated(row, row);
	}

	/**
	 * Appends without re-sorting, so row order can differ from sortedRows().
	 */
	void addRow(ClassFilteredSpec value) {
		int row = rows.size();
		rows.add(value);
		fireTableRowsInserted(row, row);
	}

	/**
	 * Removes from the last index down so earlier removals do not shift rows still to be removed;
	 * the range is inclusive at both ends.
	 */
	void removeRows(int firstRow, int lastRow) {
		for(int row = lastRow; row >= firstRow; row--)
			rows.remove(row);
		fireTableRowsDeleted(firstRow, lastRow);
	}

	@Override
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public Object getValueAt(int row, int column) {
		ClassFilteredSpec spec = getRow(row);
		switch(column) {
			case COLUMN_KEY:
				return spec.name;

			case COLUMN_VALUE_TYPE:
				return shortName(spec.type);

			case COLUMN_COMPONENT_CLASS:
				return (spec.classNames != null)
					? StringUtils2.join(shortNames(spec.classNames), ", ")
					: null;

			default:
				return null;
		}
	}

	private String shortName(String className) {
		int lastDot = className.lastIndexOf('.');
		// Keeps the text after the last dot, e.g. "javax.swing.JLabel" gives "JLabel"; a name with
		// no dot, or whose only dot is first, comes back unchanged.
		return (lastDot > 0) ? className.substring(lastDot + 1) : className;
	}

	private String[] shortNames(String[] classNames) {
		String[] newClassNames = new String[classNames.length];
		for(int i = 0; i < classNames.length; i++)
			newClassNames[i] = shortName(classNames[i]);
		return newClassNames;
	}
}
