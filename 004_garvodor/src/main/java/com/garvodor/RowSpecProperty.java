/*
 * Narrows the form-spec combo box to row specs, casting the selection to RowSpec when read.
 */
package com.garvodor;

import com.jgoodies.forms.layout.RowSpec;

/**
 * Selection of a {@link RowSpec}.
 */
public class RowSpecProperty
	extends FormSpecComboBox
{
	RowSpec getRowSpec() {
		return (RowSpec) getSelectedFormSpec();
	}

	void setRowSpec( RowSpec spec ) {
		setSelectedFormSpec( spec );
	}
}
