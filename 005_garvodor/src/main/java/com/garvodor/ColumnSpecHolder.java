package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;

/**
 * Combo box that can be used to select a {@link ColumnSpec}.
 *
 */
public class ColumnSpecHolder
	extends FormSpecComboBox
{
	ColumnSpec getColumnSpec() {
		// Throws ClassCastException if the selected spec is not a ColumnSpec.
		return (ColumnSpec) getSelectedFormSpec();
	}

	void setColumnSpec( ColumnSpec columnSpec ) {
		setSelectedFormSpec(columnSpec);
	}
}
