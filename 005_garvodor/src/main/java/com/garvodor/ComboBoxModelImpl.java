package com.garvodor;

import javax.swing.DefaultComboBoxModel;

@SuppressWarnings("rawtypes")
class ComboBoxModelImpl
	extends DefaultComboBoxModel
	implements Marker4
{
	public ComboBoxModelImpl(final Object[] items) {
		// Adds only the Marker4 interface to the Swing default model.
		super(items);
	}
}
