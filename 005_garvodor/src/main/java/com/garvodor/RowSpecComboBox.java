/*
 * Narrows FormSpecComboBox to RowSpec values; getRowSpec returns null for the custom entry.
 */
package com.garvodor;

import com.jgoodies.forms.layout.RowSpec;

/**
 * Row spec edit combo box.
 */
public class RowSpecComboBox
	extends FormSpecComboBox
{
	RowSpec getRowSpec() {
		return (RowSpec) getSelectedFormSpec();
	}

	void setRowSpec(RowSpec rowSpec) {
		setSelectedFormSpec(rowSpec);
	}
}
