/*
 * Looks up LabeledValue elements of a Swing ListModel by label or by value; all four public
 * methods go through one linear scan that returns the first hit.
 */
package com.garvodor;

import javax.swing.ListModel;

/**
 * List model helper for {@link LabeledValue}s.
 *
 */
public class ListModelHelper {
	public static int indexOfLabel(ListModel model, String label) {
		return indexOf(model, label, null);
	}
	
	public static int indexOfValue(ListModel model, Object value) {
		return indexOf(model, null, value);
	}
	
	/**
	 * Callers pass exactly one non-null criterion, and a null criterion never matches, so
	 * searching for a null label or value returns -1 or null. Every element must be a
	 * LabeledValue, or the cast throws ClassCastException.
	 */
	private static int indexOf(ListModel model, String label, Object value) {
		int size = model.getSize();
		for (int i = 0; i < size; i++) {
			LabeledValue item = (LabeledValue) model.getElementAt(i);
			if ((label != null && label.equals(item.label)) ||
				(value != null && value.equals(item.value)))
				return i;
		}
		return -1;
	}
	
	public static LabeledValue getByLabel(ListModel model, String label) {
		int index = indexOf(model, label, null);
		return index >= 0 ? (LabeledValue) model.getElementAt(index) : null;
	}
	
	public static LabeledValue getByValue(ListModel model, Object value) {
		int index = indexOf(model, null, value);
		return index >= 0 ? (LabeledValue) model.getElementAt(index) : null;
	}
}
