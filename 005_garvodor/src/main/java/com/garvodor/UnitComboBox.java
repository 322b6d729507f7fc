package com.garvodor;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box offering the size units.
 */
public class UnitComboBox
	extends ExtendedComboBox
{
	public UnitComboBox() {
		// Unit names only, with no "Prototype" entry.
		setModel( new DefaultComboBoxModel<>( SizeUnits.UNIT_NAMES ) );
	}
}
