package com.garvodor;

import javax.swing.DefaultComboBoxModel;

@SuppressWarnings("rawtypes")
class ComboBoxModelImpl
	extends DefaultComboBoxModel
	implements ModelMarker
{
	public ComboBoxModelImpl(final Object[] items) {
		// Adds only the ModelMarker interface to the Swing default model.
		super(items);
	}
}
