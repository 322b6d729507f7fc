/*
 * Delegates painting and both size methods to the alternate icon while
 * LookAndFeelUtils.isHighContrast() returns true, and to the default icon otherwise. The check is
 * repeated on every call, so the icon follows a change of that setting without being recreated.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Conditional Icon.
 * Paints one of two icons depending on whether high contrast is active.
 */
public class ConditionalIcon
	implements Icon
{
	private final Icon defaultIcon;
	private final Icon alternateIcon;

	public ConditionalIcon(Icon defaultIcon, Icon alternateIcon) {
		// Both icons are required, because each method dereferences the chosen one without a null
		// check.
		assert defaultIcon != null;
		assert alternateIcon != null;

		this.defaultIcon = defaultIcon;
		this.alternateIcon = alternateIcon;
	}

	/*override*/ public void paintIcon(Component c, Graphics g, int x, int y) {
		if (LookAndFeelUtils.isHighContrast())
			alternateIcon.paintIcon(c, g, x, y);
		else
			defaultIcon.paintIcon(c, g, x, y);
	}

	/*override*/ public int getIconWidth() {
		return LookAndFeelUtils.isHighContrast()
			? alternateIcon.getIconWidth()
			: defaultIcon.getIconWidth();
	}

	/*override*/ public int getIconHeight() {
		return LookAndFeelUtils.isHighContrast()
			? alternateIcon.getIconHeight()
			: defaultIcon.getIconHeight();
	}
}
