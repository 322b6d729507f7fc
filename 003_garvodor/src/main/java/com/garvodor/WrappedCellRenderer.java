/*
 * Replaces an IconItem2 that has an icon with an IconCharSequence of its name and icon before the
 * base renderer draws it; other values pass through unchanged.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

/**
 * A delegating combo box renderer
 *
 */
class WrappedCellRenderer
	extends BaseCellRenderer2
{
	final ComboBoxHelper owner;

	WrappedCellRenderer(ComboBoxHelper owner, ExtendedComboBox comboBox) {
		super(comboBox);
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if (value instanceof IconItem2 && ((IconItem2)value).icon != null)
			value = new IconCharSequence(value.toString(), ((IconItem2)value).icon);

		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		return this;
	}
}
