package com.garvodor;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;

class FontListCellRenderer extends DesignListCellRenderer
{

	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		// Values must be LabeledValue entries whose value is a Font; any other value throws
		// ClassCastException.
		LabeledValue fontInfo = (LabeledValue) value;
		String text = FontPropertyEditor.appendFontDescription( fontInfo.label, (Font) fontInfo.value );

		// text from '(' on is rendered in the secondary style
		super.getListCellRendererComponent( list, new FormNode( text, text.indexOf( '(' ), -1, Colors.SECONDARY_TEXT ), index, isSelected, cellHasFocus );

		// Returns this because the super call configures this renderer itself.
		return this;
	}

	FontListCellRenderer( FontListPanel owner2, FontPropertyEditor fontPropertyEditor ) {
		this.owner = owner2;
		this.formatter = fontPropertyEditor;
	}

	final FontPropertyEditor formatter;
	final FontListPanel owner;
}
