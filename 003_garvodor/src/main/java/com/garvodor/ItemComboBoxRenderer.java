/*
 * Cell renderer for ItemComboBox. It replaces an IconItem value with an IconCharSequence carrying
 * the item's label and icon before handing the cell to BaseCellRenderer2; all other values pass
 * through unchanged.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

/**
 * List cell renderer for {@link ItemComboBox}.
 */
class ItemComboBoxRenderer
	extends BaseCellRenderer2
{
	final ItemComboBox owner;

	ItemComboBoxRenderer(ItemComboBox owner, ExtendedComboBox combo) {
		super(combo);
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object v, int index, boolean selected, boolean focused) {
		// convert IconItem to IconProvider
		if (v instanceof IconItem) {
			IconItem iconItem = (IconItem) v;
			v = new IconCharSequence(iconItem.label, iconItem.getIcon());
		}

		return super.getListCellRendererComponent(list, v, index, selected, focused);
	}
}
