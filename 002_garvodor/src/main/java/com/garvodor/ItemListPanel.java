/*
 * Swing panel that holds one PaletteItemButton per palette item, arranged by a WrapGridLayout.
 * addItem wires each new button to the owner's event handler and tool group, and removeItem undoes
 * the same steps. refreshTheme, updateItems and setItemsEnabled walk all children. As a Scrollable
 * it follows the viewport's width but not its height, so buttons wrap into rows and the panel
 * scrolls vertically.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

/**
 * Scrollable list of palette items for an ItemListOwner. Every child must be a PaletteItemButton,
 * because the loops below cast each child without checking.
 */
class ItemListPanel extends JPanel implements Scrollable {
	/**
	 * Supplies the layout settings, the shared event handler, the tool group and the enabled state
	 * for all buttons.
	 */
	final ItemListOwner owner;

	ItemListPanel(ItemListOwner owner, PaletteBean initialNodes) {
		super(new WrapGridLayout(owner));
		this.owner = owner;

		FlatToggleButtonUI.applyInsetBorder(this, owner.isShowItemNames());
		BorderBindings.install(this, AnimationKind.PALETTE_ITEMS);

		this.addMouseListener(owner.eventHandler);

		// With null nodes the panel starts empty, and items arrive later through addItem.
		if (initialNodes != null) {
			this.addItems(initialNodes);
		}

	}

	@Override
    public void updateUI() {
		super.updateUI();

		JViewport viewport;
		if ((viewport = (JViewport)SwingUtilities.getAncestorOfClass(JViewport.class, this)) != null) {
			// The enclosing viewport takes the panel's background so the area beside and below the
			// items matches. On GTK a new Color is built from the RGB value instead of reusing the
			// panel's color object.
			viewport.setBackground(SwingHelper.isGtk() ? new Color(this.getBackground().getRGB()) : this.getBackground());
		}

	}

	private void addItems(PaletteBean node) {
		int count = node.getItemCount();

		for(int i = 0; i < count; ++i) {
			// Index -1 appends, so the buttons keep the node's item order.
			this.addItem(node.getItem(i), -1);
		}

	}

	PaletteItemButton addItem(ChoiceResult node, int index) {
		PaletteItemButton label = new PaletteItemButton(this.owner, node);
		// A button added while the owner is disabled starts disabled, to match the buttons already
		// present.
		if (!this.owner.isEnabled()) {
			label.setEnabled(false);
		}

		label.addItemListener(this.owner.eventHandler);
		label.addMouseListener(this.owner.eventHandler);
		this.add(label, index);
		// Joining the owner's toolGroup is undone in removeItem; a removed button left in the
		// group would stay part of it.
		this.owner.toolGroup.add(label);
		this.revalidate();
		return label;
	}

	void removeItem(PaletteItemButton label) {
		label.removeItemListener(this.owner.eventHandler);
		label.removeMouseListener(this.owner.eventHandler);
		this.remove(label);
		this.owner.toolGroup.remove(label);
		this.revalidate();
		this.repaint();
	}

	PaletteItemButton findItem(ChoiceResult node) {
		int count = this.getComponentCount();

		for(int i = 0; i < count; ++i) {
			PaletteItemButton label = (PaletteItemButton)this.getComponent(i);
			// Buttons are matched by identity (==), not equals; null comes back when no button
			// holds this node.
			if (label.component == node) {
				return label;
			}
		}

		return null;
	}

	int getItemCount() {
		return this.getComponentCount();
	}

	void refreshTheme() {
		FlatToggleButtonUI.applyInsetBorder(this, this.owner.isShowItemNames());

		Component[] components = this.getComponents();

		for(Component component : components) {
			((IconTextToggleButton)component).refreshText();
		}

	}

	void updateItems() {
		int count = this.getComponentCount();

		for(int i = 0; i < count; ++i) {
			PaletteItemButton label = (PaletteItemButton)this.getComponent(i);
			label.updateIcon();
		}

	}

	void setItemsEnabled(boolean enabled) {
		int count = this.getComponentCount();

		for(int i = 0; i < count; ++i) {
			this.getComponent(i).setEnabled(enabled);
		}

	}

	void releaseLayout() {
		((WrapGridLayout)BorderBindings.getAnimatedLayout(this)).updateColumns(this);
	}

	public Dimension getPreferredScrollableViewportSize() {
		return this.getPreferredSize();
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		// One scroll step is the height of the first button, one row when rows are equally high;
		// an empty panel falls back to 20 scaled pixels.
		int increment = UIScaler.scale2(20);
		if (this.getComponentCount() > 0) {
			increment = this.getComponent(0).getHeight();
		}

		return increment;
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		// One block step is the visible height of the viewport, that is one page; outside a
		// viewport it is 100 scaled pixels.
		int increment = UIScaler.scale2(100);
		Container parent;
		if ((parent = this.getParent()) != null && parent instanceof JViewport) {
			increment = ((JViewport)parent).getViewRect().height;
		}

		return increment;
	}

	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	public boolean getScrollableTracksViewportWidth() {
		return true;
	}
}
