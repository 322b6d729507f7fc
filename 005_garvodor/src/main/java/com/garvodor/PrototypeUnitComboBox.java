package com.garvodor;

import javax.swing.DefaultComboBoxModel;

/**
 * Unit combo box that additionally offers the "Prototype" item.
 */
public class PrototypeUnitComboBox
	extends ExtendedComboBox
{
	public PrototypeUnitComboBox() {
		// The literal "Prototype" item is appended after all unit names.
		setModel( new DefaultComboBoxModel<>( StringUtils.appendToArray( SizeUnits.UNIT_NAMES, "Prototype" ) ) );
	}
}
