/*
 * Combo box model that keeps its items sorted. The constructor sorts a copy of the given array,
 * and addElement inserts at the binary-search position, using the comparator or natural ordering
 * when it is null.
 */
package com.garvodor;

import java.util.Comparator;

import javax.swing.DefaultComboBoxModel;

/**
 * Sorted Combo Box Model.
 */
public class SortedComboBoxModel
	extends DefaultComboBoxModel
{
	private Comparator comparator;

	public SortedComboBoxModel() {
		super();
	}

	public SortedComboBoxModel(Object[] items) {
		this( items, null );
	}

	public SortedComboBoxModel(Object[] items, Comparator comparator) {
		super(SortedListModel.sortedCopy(items, comparator));
		this.comparator = comparator;
	}

	@Override
	public void addElement(Object anObject) {
		if (getSize() == 0) {
			super.addElement(anObject);
		} else {
			// A negative result encodes the insertion point: -3 means index 2. A found equal item
			// gets the new one inserted just before it.
			int index = SortedListModel.binarySearch(this, anObject, comparator);
			if (index < 0)
				insertElementAt(anObject, -index-1);
			else
				insertElementAt(anObject, index); // duplicates allowed
		}
	}
}
