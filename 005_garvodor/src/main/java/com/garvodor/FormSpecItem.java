/*
 * Pairs a display label with a FormSpec through LabeledValue. It adds an optional name, which
 * FormSpecComboBox matches across model rebuilds, and a separator flag that makes
 * FormSpecCellRenderer draw a line above the item.
 */
package com.garvodor;

import com.jgoodies.forms.layout.FormSpec;

/**
 * The value "object" of a form spec combo box item.
 */
class FormSpecItem
	extends LabeledValue
{
	String name;
	boolean separator;

	FormSpecItem(String label, FormSpec formSpec) {
		super(label, formSpec);
	}

	FormSpecItem(String label, FormSpec formSpec, String name) {
		super(label, formSpec);
		this.name = name;
	}

	FormSpec getFormSpec() {
		return (FormSpec) value;
	}

	String getName() {
		return name;
	}

	boolean getSeparator() {
		return separator;
	}

	void setSeparator(boolean separator) {
		this.separator = separator;
	}
}
