/*
 * List cell renderer for an ItemComboBox that draws its items through BaseListCellRenderer, after
 * first turning icon items into text that carries an icon.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.JList;

class ComboItemRenderer
	extends BaseListCellRenderer<LabeledValue>
{
	final ItemComboBox itemLayout;

	ComboItemRenderer(ItemComboBox combo, RendererModel model) {
		super(model);
		this.itemLayout = combo;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value,
		int index, boolean isSelected, boolean cellHasFocus)
	{
		// support for IconItem => IconCharSequence
		if (value instanceof IconItem) {
			// Each IconItem is rewrapped as an IconCharSequence with its text and icon before the
			// base renderer sees it. Other values pass through unchanged.
			IconItem iconItem = (IconItem) value;
			value = new IconCharSequence(iconItem.text, iconItem.getIcon());
		}

		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	}
}
