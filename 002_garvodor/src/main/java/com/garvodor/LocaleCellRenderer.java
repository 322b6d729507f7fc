package com.garvodor;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JList;

class LocaleCellRenderer
	extends BaseListCellRenderer<LayoutInfo>
{
	LocaleCellRenderer( final IconComboPanel owner, ExtendedComboBox template ) {
		super( template );
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean selected, boolean hasFocus ) {
		// Takes the icon only from LayoutInfo data that is an Icon. Otherwise the icon is cleared
		// so the reused renderer does not keep the previous one.
		super.getListCellRendererComponent( list, value, index, selected, hasFocus );
		Icon icon = null;
		if( value instanceof LayoutInfo && ((LayoutInfo) value).data instanceof Icon )
			icon = (Icon) ((LayoutInfo) value).data;
		setIcon( icon );
		return this;
	}

	final IconComboPanel owner;
}
