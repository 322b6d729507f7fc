/*
 * Renders each list entry, a LabeledValue holding a Font, as its label joined with a font
 * description. The parent renderer is given a RichText built from that text instead of the raw
 * entry.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;

class FontCellRenderer
	extends FormListCellRenderer
{
	final FontPropertyEditor fontProperty;
	final FontListPanel owner;

	FontCellRenderer(FontListPanel owner, FontPropertyEditor property) {
		super();
		this.owner = owner;
		fontProperty = property;
	}

	public Component getListCellRendererComponent(JList list, Object itsValue, int index, boolean isSelected, boolean cellHasFocus) {
		LabeledValue value = (LabeledValue) itsValue;
		String text = FontPropertyEditor.appendFontDescription(value.label, (Font) value.value);
		// The style start is the first '(' in the text, or -1 when there is none.
		itsValue = new RichText(text, text.indexOf('('), -1, TextStyle.INACTIVE);
		super.getListCellRendererComponent(list, itsValue, index, isSelected, cellHasFocus);
		return this;
	}
}
