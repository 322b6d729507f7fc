package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * Provides correct alignment of menu section label.
 * Adjusts width of label to width of longest label of all MenuSectionPanels of the same menu.
 */
class MenuSectionLabel
	extends JLabel
{
	final MenuSectionPanel owner;

	MenuSectionLabel(MenuSectionPanel owner, String text) {
		super(text);
		this.owner = owner;
	}

	@Override
	public Dimension getPreferredSize() {
		// Copied so the superclass result is not changed. The owner must already have a parent,
		// since getParent is used without a null check.
		Dimension s = new Dimension(super.getPreferredSize());

		Container menu = owner.getParent();
		int count = menu.getComponentCount();
		for (int i = 0; i < count; i++) {
			Component c = menu.getComponent(i);
			if (!(c instanceof MenuSectionPanel) || c == owner)
				continue;

			MenuSectionPanel panel = (MenuSectionPanel) c;
			if (panel.label == null)
				continue;

			// Widened to the widest minimum size of the labels of sibling panels, so all section
			// labels line up.
			Dimension os = panel.label.getMinimumSize();
			if (os.width > s.width)
				s.width = os.width;
		}

		return s;
	}

	@Override
	public Dimension getMaximumSize() {
		// Keeps layouts from stretching the label beyond the common width.
		return getPreferredSize();
	}
}
