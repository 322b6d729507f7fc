/*
 * Renders combo-box entries: the base renderer sets text and colours, then the item's icon,
 * tooltip and decorations are applied, and painting switches to DecorationPainter whenever the
 * value supplied decorations.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class ComboItemRenderer
	extends BasicComboBoxRenderer
{
	/**
	 * These hold the state of the latest getListCellRendererComponent call, which paintComponent
	 * then reads.
	 */
	private Decoration[] decorations;
	private boolean highlighted;
	final ComboBoxHelper owner;

	ComboItemRenderer(ComboBoxHelper owner) {
		super();
		this.owner = owner;
	}


	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		Icon icon = (value instanceof IconItem2) ? ((IconItem2)value).icon : null;
		if (icon instanceof SelectableIcon)
			((SelectableIcon)icon).setSelected(isSelected);
		setIcon(icon);
		setToolTipText(getText());
		decorations = (value instanceof DecorationsProvider) ? ((DecorationsProvider)value).getDecorations() : null;
		// Index -1 is the closed box's display area; there a selected value is highlighted only
		// when PlatformUtils.isCompact() returns false.
		highlighted = isSelected && (index >= 0 || !PlatformUtils.isCompact());

		return this;
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (decorations != null)
			DecorationPainter.paint(this, g, decorations, highlighted);
		else
			super.paintComponent(g);
	}
}
