/*
 * Menu item UI, shared as a single INSTANCE, that installs a scaled empty border and paints the
 * rollover state with the menu selection color.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.AbstractButton;
import javax.swing.border.EmptyBorder;

/**
 * Custom UI for menu items with themed background color.
 */
class MenuItemUI
	extends BaseMenuItemUI
{
	static final MenuItemUI INSTANCE = new MenuItemUI();

	@Override
	protected void installDefaults(AbstractButton c) {
		super.installDefaults(c);

		c.setBorder(new EmptyBorder(UIScaler.scaleInsets(BaseMenuItemUI.borderInsets)));
	}

	@Override
	protected Color getBackgroundColor(AbstractButton c) {
		if (c.getModel().isRollover())
			return selectionBackground();

		return super.getBackgroundColor(c);
	}

	static Color selectionBackground() {
		Color c = LookAndFeelUtils.getColor("MenuItem.selectionBackground", "Tree.selectionBackground", SystemColor.textHighlight);
		// The color falls back from MenuItem to Tree selection background and then to the system
		// text highlight. A dark result is brightened by 50 unless the look and feel is itself
		// dark.
		if (LookAndFeelUtils.isDark(c)) {
			if (!LookAndFeelUtils.isDarkLaf())
				c = LookAndFeelUtils.brighter(c, 50);
		}
		return c;
	}
}
