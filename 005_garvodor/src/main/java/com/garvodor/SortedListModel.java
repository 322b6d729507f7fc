/*
 * List model that keeps items ordered by a comparator, or by natural ordering when it is null. Its
 * static sort and search helpers are shared with the combo box model, and addElement inserts each
 * item at its binary-search position.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * Sorted List Model.
 */
public class SortedListModel
	extends DefaultListModel
{
	private Comparator<?> comparator;

	public SortedListModel() {
		super();
	}

	public SortedListModel(Comparator<?> comparator) {
		this.comparator = comparator;
	}

	public SortedListModel(Object[] items) {
		this( items, null );
	}

	public SortedListModel(Object[] items, Comparator<?> comparator) {
		this.comparator = comparator;

		Object[] sortedItems = sortedCopy(items, comparator);
		ensureCapacity(sortedItems.length);

		// The items are already sorted, so the superclass add skips the search.
		for (Object item : sortedItems)
			super.addElement(item);
	}

	@Override
	public void addElement(Object anObject) {
		if (getSize() == 0) {
			super.addElement(anObject);
		} else {
			int index = binarySearch(this, anObject, comparator);
			if (index < 0)
				insertElementAt(anObject, -index-1);
			else
				insertElementAt(anObject, index); // duplicates allowed
		}
	}

	// used by SortedComboBoxModel
	static Object[] sortedCopy(Object[] array, Comparator comparator) {
		// Sorting the clone leaves the caller's array order unchanged.
		Object[] sortedItems = array.clone();
		Arrays.sort(sortedItems, comparator);
		return sortedItems;
	}

	// used by SortedComboBoxModel
	@SuppressWarnings("unchecked")
	static int binarySearch(ListModel model, Object key, Comparator comparator) {
		int low = 0;
		// An empty model gives high -1, so the loop is skipped and -1 is returned, meaning
		// insertion point 0.
		int high = model.getSize() - 1;

		while (low <= high) {
			int mid = (low + high) / 2;
			Object midVal = model.getElementAt(mid);

			int cmp;
			if (comparator != null)
				cmp = comparator.compare(midVal, key);
			else
				cmp = ((Comparable)midVal).compareTo(key);

			if (cmp < 0)
				low = mid + 1;
			else if (cmp > 0)
				high = mid - 1;
			else
				return mid; // key found
		}
		// For [2, 5, 9] and key 6: mid 1 (5 < 6) sets low 2, then mid 2 (9 > 6) sets high 1. The
		// result is -3, so addElement inserts at index 2.
		return -(low + 1);  // key not found.
	}
}
