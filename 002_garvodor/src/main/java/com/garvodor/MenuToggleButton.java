package com.garvodor;

import javax.swing.JToggleButton;

/**
 * Header button of a palette category: shows the category label with the expand arrow and the item
 * count; pressing it expands or collapses the category.
 */
class MenuToggleButton extends JToggleButton {
	final MenuItemModel item;

	MenuToggleButton(MenuItemModel item) {
		this.item = item;
		updateUI();
		refresh();

		addActionListener(e -> {
			item.setExpanded(isSelected());
			item.owner.savePaletteExpanded();
		});
		addMouseListener(item.owner.eventHandler);
	}

	@Override
	public void updateUI() {
		// The superclass constructor calls this before item is set.
		if(item != null)
			setUI(item.owner.getPaletteModel());
		else
			super.updateUI();
	}

	void refresh() {
		setText(item.data.getLabel());
		setToolTipText(item.data.getDescription());
	}

	boolean isExpanded() {
		return item.isExpanded();
	}
}
