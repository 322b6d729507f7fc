/*
 * Renders combo entries by letting the base renderer set up text and colors, then adding the icon
 * taken from a LabeledValue's value.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JList;

/**
 * List cell renderer that shows icon and label from a {@link LabeledValue}.
 */
@SuppressWarnings("serial")
class IconListCellRenderer
	extends BaseCellRenderer2
{
	IconListCellRenderer( IconEditor adapter, ExtendedComboBox combo ) {
		super( combo );
	}

	@Override
	public Component getListCellRendererComponent( JList list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

		Icon icon = null;
		if( value instanceof LabeledValue ) {
			LabeledValue itemValue = (LabeledValue) value;
			if( itemValue.value instanceof Icon )
				icon = (Icon) itemValue.value;
		}
		// The icon is always set, to null when the entry holds no Icon, so a reused renderer does
		// not keep the previous row's icon.
		setIcon( icon );

		return this;
	}
}
