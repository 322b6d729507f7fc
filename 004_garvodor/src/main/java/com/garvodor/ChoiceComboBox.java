/*
 * Combo box whose model is filled from the ChoiceValues.VALUES array.
 */
package com.garvodor;

import javax.swing.DefaultComboBoxModel;

public class ChoiceComboBox
	extends ExtendedComboBox<Object>
{
	public ChoiceComboBox() {
		setModel( new DefaultComboBoxModel<>( ChoiceValues.VALUES ) );
	}
}
