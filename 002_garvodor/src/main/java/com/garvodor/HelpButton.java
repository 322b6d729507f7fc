/*
 * Square, unfocusable help button with a "Help" tooltip. Its look is rebuilt on each updateUI: the
 * Apple look and feel keeps its native help button type, and every other look uses a basic UI with
 * an SVG icon and no border or margin.
 */
package com.garvodor;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Help button.
 */
public class HelpButton
	extends ChooseButton
{
	public HelpButton() {
		this.init();
	}

	private void init() {
		this.setToolTipText("Help");
		this.setSquare(true);
		this.setFocusable(false);
		this.setOpaque(false);
	}

	@Override
	public void updateUI() {
		// On the Apple look all custom icon, border and margin settings are cleared to null, so
		// the native help style applies.
		boolean appleLaf = SwingHelper.isAppleLaf();
		if (appleLaf) {
			super.updateUI();
		} else {
			this.setUI(new BasicButtonUI());
		}

		this.setIcon(appleLaf ? null : IconLoader.loadIcon("com/formdev/toolkit/resources/help_button.svg;22x22,dark"));
		// Built from the icon set on the previous line, so these two steps must stay in this
		// order. The rollover is the same icon at 0.7 opacity.
		this.setRolloverIcon(appleLaf ? null : new TranslucentIcon(this.getIcon(), 0.7F));
		this.setBorder(appleLaf ? null : BorderFactory.createEmptyBorder());
		this.setMargin(appleLaf ? null : new Insets(0, 0, 0, 0));
		this.putClientProperty("JButton.buttonType", appleLaf ? "help" : null);
	}
}
