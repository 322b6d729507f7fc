package com.garvodor;

import javax.swing.DefaultComboBoxModel;

@SuppressWarnings("serial")
public class CapComboBox
	extends ExtendedComboBox<Object>
{
	public CapComboBox() {
		// DefaultComboBoxModel copies the array, so later changes to FormUnits.UNITS do not
		// reach this model.
		setModel( new DefaultComboBoxModel<Object>( FormUnits.UNITS ) );
	}
}
