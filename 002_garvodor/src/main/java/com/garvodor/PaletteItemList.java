package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;

/**
 * The scrolling list of the palette's categories (one MenuItemModel each) below the palette tool
 * bar. It follows the palette's changes through the owner's event handler.
 */
class PaletteItemList extends JScrollPane {
	final ItemListOwner owner;
	private final CategoryListPanel categoryPanel = new CategoryListPanel();

	PaletteItemList(ItemListOwner owner) {
		this.owner = owner;
		setViewportView(categoryPanel);
		setBorder(null);
		categoryPanel.addMouseListener(owner.eventHandler);
	}

	/**
	 * Replaces all categories with the ones of the palette; all start collapsed.
	 */
	void setPalette(PaletteCategory palette) {
		for(Component c : categoryPanel.getComponents())
			removeCategoryPanel((MenuItemModel) c);
		for(int i = 0; i < palette.getBeanCount(); i++)
			addCategory(palette.getBean(i), -1);
		categoryPanel.revalidate();
		categoryPanel.repaint();
	}

	void addCategory(PaletteBean category, int index) {
		categoryPanel.add(new MenuItemModel(owner, category), index);
		categoryPanel.revalidate();
	}

	void removeCategory(PaletteBean category) {
		MenuItemModel panel = getCategoryPanel(category);
		if(panel == null)
			return;
		removeCategoryPanel(panel);
		categoryPanel.revalidate();
		categoryPanel.repaint();
	}

	/**
	 * The item buttons leave the owner's tool group, too.
	 */
	private void removeCategoryPanel(MenuItemModel panel) {
		for(Component label : panel.items.getComponents())
			owner.toolGroup.remove((PaletteItemButton) label);
		categoryPanel.remove(panel);
	}

	void refreshCategory(PaletteBean category) {
		MenuItemModel panel = getCategoryPanel(category);
		if(panel != null)
			panel.refresh();
	}

	void addItem(PaletteBean category, ChoiceResult item, int index) {
		MenuItemModel panel = getCategoryPanel(category);
		if(panel == null)
			return;
		panel.items.addItem(item, index);
		panel.header.repaint(); // item count changed
	}

	void removeItem(PaletteBean category, ChoiceResult item) {
		MenuItemModel panel = getCategoryPanel(category);
		PaletteItemButton label = (panel != null) ? panel.getLabel(item) : null;
		if(label == null)
			return;
		panel.items.removeItem(label);
		panel.header.repaint(); // item count changed
	}

	void refreshItem(PaletteBean category, ChoiceResult item) {
		MenuItemModel panel = getCategoryPanel(category);
		PaletteItemButton label = (panel != null) ? panel.getLabel(item) : null;
		if(label != null)
			label.refreshText2();
	}

	/**
	 * Returns null when the category has no panel.
	 */
	MenuItemModel getCategoryPanel(PaletteBean category) {
		for(Component c : categoryPanel.getComponents()) {
			if(((MenuItemModel) c).data == category)
				return (MenuItemModel) c;
		}
		return null;
	}

	void updateItems() {
		for(Component c : categoryPanel.getComponents())
			((MenuItemModel) c).items.updateItems();
	}

	void setItemsEnabled(boolean enabled) {
		for(Component c : categoryPanel.getComponents())
			((MenuItemModel) c).items.setItemsEnabled(enabled);
	}

	/**
	 * Shows or hides the item names, as the owner says.
	 */
	void updateItemDisplay() {
		for(Component c : categoryPanel.getComponents())
			((MenuItemModel) c).items.refreshTheme();
		categoryPanel.revalidate();
		categoryPanel.repaint();
	}

	/**
	 * Expands the categories with the given labels and collapses the others.
	 */
	void expandCategories(String[] labels) {
		List<String> expanded = Arrays.asList(labels);
		for(Component c : categoryPanel.getComponents()) {
			MenuItemModel panel = (MenuItemModel) c;
			panel.setExpanded(expanded.contains(panel.data.getLabel()));
		}
	}

	/**
	 * The labels of the expanded categories, in palette order.
	 */
	String[] getExpandedCategories() {
		ArrayList<String> expanded = new ArrayList<>();
		for(Component c : categoryPanel.getComponents()) {
			MenuItemModel panel = (MenuItemModel) c;
			if(panel.isExpanded())
				expanded.add(panel.data.getLabel());
		}
		return expanded.toArray(new String[expanded.size()]);
	}

	//---- class CategoryListPanel ---------------------------------------------

	/**
	 * The categories one below the other, as wide as the viewport.
	 */
	private static class CategoryListPanel extends JPanel implements Scrollable {
		CategoryListPanel() {
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		}

		@Override
		public Dimension getPreferredScrollableViewportSize() {
			return getPreferredSize();
		}

		@Override
		public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
			return UIScaler.scale2(20);
		}

		@Override
		public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
			return visibleRect.height;
		}

		@Override
		public boolean getScrollableTracksViewportWidth() {
			return true;
		}

		@Override
		public boolean getScrollableTracksViewportHeight() {
			return false;
		}
	}
}
