/*
 * A Swing TableModel that also exposes its rows as a typed value array, with edit, add, remove and
 * move operations by index.
 */
package com.garvodor;

import javax.swing.table.TableModel;

public interface ValueTableModel<V>
	extends TableModel
{
	public V[] getValues();

	public void setValues(V[] values);

	public V getValueAtIndex(int row);

	public void setValueAtIndex(int row, V v);

	public int addValue(V v);

	public void removeValues(int fromIndex, int toIndex);

	public int indexOfValue(V v);

	public void moveValue(int from, int to);
}
