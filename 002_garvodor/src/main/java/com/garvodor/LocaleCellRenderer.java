package com.garvodor;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JList;

class LocaleCellRenderer
	extends BaseListCellRenderer<LabeledValue>
{
	LocaleCellRenderer( final IconComboPanel owner, ExtendedComboBox template ) {
		super( template );
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean selected, boolean hasFocus ) {
		// Takes the icon only from LabeledValue data that is an Icon. Otherwise the icon is cleared
		// so the reused renderer does not keep the previous one.
		super.getListCellRendererComponent( list, value, index, selected, hasFocus );
		Icon icon = null;
		if( value instanceof LabeledValue && ((LabeledValue) value).value instanceof Icon )
			icon = (Icon) ((LabeledValue) value).value;
		setIcon( icon );
		return this;
	}

	final IconComboPanel owner;
}
