/*
 * Paints a button's border only while the mouse is over it, tracking hover in an instance field.
 * As an ItemListener it also keeps the border while the button is selected, so applyMacButtonStyle
 * creates one instance per button.
 */
package com.garvodor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JToggleButton;

class MacButtonHoverHandler
	extends MouseAdapter
	implements ItemListener
{
	private boolean hovered;

	@Override
	public void mouseEntered(MouseEvent e) {
		hovered = true;
		AbstractButton button = (AbstractButton) e.getComponent();
		// The flag is set even for disabled buttons, so later selection changes still see the
		// hover.
		if (button.isEnabled())
			updateBorder(button, true);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		hovered = false;
		// Hides the border even when the button is disabled; updateBorder still keeps it for a
		// selected toggle button when the Mac fix flag is on.
		updateBorder((AbstractButton) e.getComponent(), false);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		AbstractButton button = (AbstractButton) e.getSource();
		updateBorder(button, button.isSelected() || hovered);
	}

	static void updateBorder(AbstractButton button, boolean show) {
		// keep border visible for toggle button, if button is on
		if (PlatformInfo.IS_MAC_JAVA_FIX_OK &&
			button instanceof JToggleButton && button.isSelected())
			show = true;

		button.setBorderPainted(show);
	}
}
