package com.garvodor;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * One category of the palette: its header button above the panel of its items, which is shown
 * only while the category is expanded.
 */
class MenuItemModel extends JPanel {
	final ItemListOwner owner;
	final PaletteBean data;
	final MenuToggleButton header;
	final ItemListPanel items;

	MenuItemModel(ItemListOwner owner, PaletteBean data) {
		super(new BorderLayout());
		this.owner = owner;
		this.data = data;

		header = new MenuToggleButton(this);
		items = new ItemListPanel(owner, data);
		items.setVisible(false);

		add(header, BorderLayout.NORTH);
		add(items, BorderLayout.CENTER);
		setVisible(!data.isHidden());
	}

	/**
	 * Returns null when no item button shows the item.
	 */
	PaletteItemButton getLabel(ChoiceResult item) {
		return items.findItem(item);
	}

	boolean isExpanded() {
		return items.isVisible();
	}

	void setExpanded(boolean expanded) {
		header.setSelected(expanded);
		items.setVisible(expanded);
		revalidate();
		repaint();
	}

	/**
	 * Follows a change of the category's label, description or hidden flag.
	 */
	void refresh() {
		header.refresh();
		setVisible(!data.isHidden());
	}
}
