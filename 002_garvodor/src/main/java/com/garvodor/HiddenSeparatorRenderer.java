package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Renders the cell at index -1 as usual; every list item is rendered
 * as a label with a negative preferred height.
 */
class HiddenSeparatorRenderer
	extends DefaultListCellRenderer
{
	private final JLabel separatorRen = new JLabel();

	final ExtendedComboBox owner;

	HiddenSeparatorRenderer(ExtendedComboBox comboBox) {
		this.owner = comboBox;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object row, int index, boolean isSelected, boolean mouse) {
		// Index -1 is the combo box display area, and only it keeps the normal rendering.
		if (index < 0) return super.getListCellRendererComponent(list, row, index, isSelected, mouse);
		// The one label is shared by every popup row, so its preferred size is set again on each
		// call.
		separatorRen.setPreferredSize(new Dimension(0, -10000));
		return separatorRen;
	}
}
