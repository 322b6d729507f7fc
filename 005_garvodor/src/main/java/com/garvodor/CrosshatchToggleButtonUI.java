package com.garvodor;

import com.sun.java.swing.plaf.windows.WindowsToggleButtonUI;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * UI delegate for toggle buttons.  Provides crosshatch background.
 */
class CrosshatchToggleButtonUI
  extends WindowsToggleButtonUI
{
	/**
	 * A single shared instance is returned for every component.
	 */
	private CrosshatchToggleButtonUI() {}

	private final static CrosshatchToggleButtonUI instance = new CrosshatchToggleButtonUI();

	/**
	 * Creates the UI delegate for the given component.
	 * @param c the component to create the UI delegate for;  ignored
	 * @return the UI delegate for the given component
	 * @see javax.swing.plaf.basic.BasicToggleButtonUI#createUI
	 */
	public static ComponentUI createUI(JComponent c) {
		return instance;
	}

	@Override
	protected void paintButtonPressed(Graphics g, AbstractButton b) {
		super.paintButtonPressed(g, b);

		// The crosshatch is painted only when the content area is filled.
		if (b.isContentAreaFilled()) {
			Dimension size = b.getSize();
			// The clip is inset by 1 pixel on each side so the pattern stays inside the border.
			g.setClip(1, 1, size.width - 2, size.height - 2);
			Icon crosshatchIcon = getCrosshatchIcon();
			crosshatchIcon.paintIcon(b, g, 0, 0);
			// Tiles the icon in one row from left to right. For example, an 8-wide icon on a
			// 30-wide button is painted at x 0, 8, 16 and 24.
			if (size.width > crosshatchIcon.getIconWidth()) {
				for (int i = crosshatchIcon.getIconWidth();
					 i < size.width;
					 i += crosshatchIcon.getIconWidth())
				{
					crosshatchIcon.paintIcon(b, g, i, 0);
				}
			}
			// Restores the full-button clip so later painting is not cut off.
			g.setClip(0, 0, size.width, size.height);
		}
	}

	/**
	 * Lazy load crosshatch icon.
	 */
	private static Icon crosshatchIcon;
	/**
	 * Loaded on the first pressed paint and then shared by all buttons.
	 */
	private Icon getCrosshatchIcon() {
		if (crosshatchIcon == null) {
			crosshatchIcon = IconLoader.loadIcon("com/formdev/toolkit/resources/plaf/crosshatch.gif");
		}
		return crosshatchIcon;
	}
}
