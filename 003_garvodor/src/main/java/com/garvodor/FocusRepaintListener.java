package com.garvodor;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * A focus listener that repaints the binding combo box on focus events to
 * display or hide hint text if the text field is empty.
 */
class FocusRepaintListener
	implements FocusListener
{
	/**
	 * Repaints the whole combo box because BindingComboBox.paint draws the hint over the editor.
	 */
	final Component owner;

	FocusRepaintListener(Component owner) {
		this.owner = owner;
	}

	@Override
	public void focusGained(FocusEvent e) {
		owner.repaint();
	}

	@Override
	public void focusLost(FocusEvent e) {
		owner.repaint();
	}
}
