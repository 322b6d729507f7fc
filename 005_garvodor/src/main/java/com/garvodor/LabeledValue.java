/*
 * Pairs a display label with a value for lists and combo boxes: toString shows the label, sorting
 * compares labels ignoring case, and equality goes by the value.
 */
package com.garvodor;

/**
 * Labeled value. Can be used as elements in list and combo box.
 *
 */
public class LabeledValue implements Comparable {
	public final String			label;
	public final Object			value;

	public LabeledValue(String label, Object value) {
		this.label = label;
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		// Unwrapping lets an item equal a bare value too, e.g. an item with value 3 equals Integer
		// 3.
		if (o instanceof LabeledValue)
			o = ((LabeledValue) o).value;

		if (value == o)
			return true;

		return value != null ? value.equals(o) : false;
	}

	@Override
	public String toString() {
		return label;
	}


	public int compareLabel(LabeledValue o) {
		return label.compareToIgnoreCase(o.label);
	}

	public static LabeledValue findByValue(LabeledValue[] items, Object value) {
		for (LabeledValue item : items)
			if (StringUtils.equal(value, item.value))
				return item;
		return null;
	}


	@Override
	public int compareTo(Object o) {
		// A non-LabeledValue argument throws ClassCastException from the cast.
		return compareLabel((LabeledValue) o);
	}
}
