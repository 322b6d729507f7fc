/*
 * Visitor that gives each component still holding the exact UIManager panel background object a
 * new Color with the same RGB; containers are left unchanged.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.UIManager;

class PanelColorizer extends SwingComponentVisitor {
	private static Color panelBackground;
	private static Color altBackground;

	PanelColorizer() {
		panelBackground = UIManager.getColor("Panel.background");
		altBackground = new Color(panelBackground.getRGB());
	}

	@Override
	protected void visitComponent(Component comp) {
		// Compares by identity, so the equal-valued replacement, being a distinct object, is never
		// matched again.
		if (comp.getBackground() != panelBackground)
			return;

		comp.setBackground(altBackground);
	}

	@Override
	protected void visitContainer(Component comp) {
		// nothing to do
	}
}
