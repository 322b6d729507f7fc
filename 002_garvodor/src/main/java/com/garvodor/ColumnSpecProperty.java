package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;

/**
 * Spec property holding a forms column spec.
 */
public class ColumnSpecProperty
	extends FormSpecComboBox
{
	ColumnSpec getColumnSpec() {
		// The cast requires the stored spec to be a ColumnSpec, otherwise it throws
		// ClassCastException.
		return (ColumnSpec) getSelectedFormSpec();
	}

	void setColumnSpec(ColumnSpec columnSpec) {
		setSelectedFormSpec(columnSpec);
	}
}
