/*
 * List model that inserts new elements in sorted order by binary search, using the comparator or,
 * when it is null, the elements' natural order. Only addElement and the array constructors order
 * elements; inherited methods such as insertElementAt and set place them where told.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * A list model that keeps its elements sorted, using the given comparator
 * or the natural order of the elements.
 */
public class SortedListModel<E>
	extends DefaultListModel<E>
{
	private Comparator<E> comparator;

	public SortedListModel() {
	}

	public SortedListModel(Comparator<E> comparator) {
		this.comparator = comparator;
	}

	public SortedListModel(E[] elements) {
		this(elements, null);
	}

	@SuppressWarnings("unchecked")
	public SortedListModel(E[] elements, Comparator<E> comparator) {
		this.comparator = comparator;
		// Sorts a clone, so the caller's array keeps its order. super.addElement then appends
		// without searching.
		Object[] sortedElements = sortedCopy(elements, comparator);
		ensureCapacity(sortedElements.length);
		for (Object element : sortedElements) {
			super.addElement((E) element);
		}
	}

	@Override
	public void addElement(E element) {
		if (getSize() == 0)
			super.addElement(element);
		else {
			int pos = binarySearch(this, element, comparator);
			// A miss returns -(insertion point + 1), which is decoded here. On a match the new
			// element goes before the equal one already present.
			insertElementAt(element, (pos < 0) ? -pos - 1 : pos);
		}
	}

	@SuppressWarnings("unchecked")
	static <E> E[] sortedCopy(E[] array, Comparator<E> comparator) {
		E[] copy = array.clone();
		Arrays.sort(copy, comparator);
		return (E[]) copy;
	}

	@SuppressWarnings("unchecked")
	static <E> int binarySearch(ListModel<E> a, E key, Comparator<E> comparator) {
		int low = 0;
		int high = a.getSize() - 1;
		while (low <= high) {
			int mid = (low + high) / 2;
			E midVal = a.getElementAt(mid);
			// With no comparator, elements must be Comparable, or this cast throws
			// ClassCastException.
			int cmp = (comparator != null) ? comparator.compare(midVal, key) : ((Comparable<E>)midVal).compareTo(key);
			if (cmp < 0)
				low = mid + 1;
			else if (cmp > 0)
				high = mid - 1;
			else
				return mid;
		}
		// Example: for [2,5,8] and key 6, mid 1 (5<6) sets low=2 and mid 2 (8>6) sets high=1, so
		// -3 is returned and the element is inserted at index 2.
		return -(low + 1);
	}
}
