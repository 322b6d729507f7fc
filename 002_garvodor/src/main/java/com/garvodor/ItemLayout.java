package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Layout of the palette item buttons: as many columns as the widest button fits into the available
 * width (the viewport's inside the palette list), wrapping into rows.
 */
class ItemLayout extends GridLayout {
	final ItemListOwner owner;

	/**
	 * Stays false until the first column computation; before that a column change only invalidates
	 * instead of animating.
	 */
	private boolean laidOut;

	ItemLayout(ItemListOwner owner) {
		super(0, 1);
		this.owner = owner;
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		updateColumns(parent);
		return super.preferredLayoutSize(parent);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		updateColumns(parent);
		return super.minimumLayoutSize(parent);
	}

	/**
	 * With item names the buttons fill equal grid cells; icons only are laid out row by row at
	 * their preferred sizes.
	 */
	@Override
	public void layoutContainer(Container parent) {
		updateColumns(parent);

		if(owner.isShowItemNames()) {
			super.layoutContainer(parent);
			return;
		}

		Insets insets = parent.getInsets();
		int cols = getColumns();
		int x = insets.left;
		int y = insets.top;
		int h = 0;
		for(int i = 0; i < parent.getComponentCount(); i++) {
			if(i > 0 && i % cols == 0) {
				x = insets.left;
				y += h + getVgap();
				h = 0;
			}
			Component c = parent.getComponent(i);
			Dimension size = c.getPreferredSize();
			c.setBounds(x, y, size.width, size.height);
			x += size.width + getHgap();
			h = Math.max(h, size.height);
		}
	}

	private void updateColumns(Container parent) {
		JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, parent);
		int width = (viewport != null) ? viewport.getWidth() : parent.getWidth();
		// Without a width nothing can be computed, so the previous column count stays.
		if(width <= 0)
			return;

		int cw = 1;
		int count = parent.getComponentCount();
		for(int i = 0; i < count; i++)
			cw = Math.max(cw, parent.getComponent(i).getPreferredSize().width);

		Insets insets = parent.getInsets();
		int newCols = Math.max(Math.min((width - insets.left - insets.right) / cw, count), 1);
		if(newCols != getColumns()) {
			setColumns(newCols);
			if(laidOut)
				BorderBindings.enableAnimation((JComponent) parent);
			else
				parent.invalidate();
		}
		laidOut = true;
	}

	/**
	 * Forgets the computed columns; the next layout computes them again without animation.
	 */
	void release(Container parent) {
		laidOut = false;
		setColumns(1);
		parent.invalidate();
	}
}
