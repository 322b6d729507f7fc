/*
 * Shows a "Remember as default" button and a "Reset" button, each running a Runnable that the
 * owner supplies through the setters. Both setters must be called before the buttons can be used,
 * since a click with no action set throws NullPointerException. Both buttons sit right-aligned in
 * the bottom row, and row 0 takes up any extra height.
 */
package com.garvodor;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel to define layout defaults.
 */
public class LayoutDefaultsButtons
	extends JPanel
{
	private Runnable rememberAction;
	private Runnable resetAction;

	public LayoutDefaultsButtons() {
		buildUI();
	}

	public void setRememberAction(Runnable rememberAction) {
		this.rememberAction = rememberAction;
	}

	public void setResetAction(Runnable resetAction) {
		this.resetAction = resetAction;
	}

	private void onRemember() {
		rememberAction.run();
	}

	private void reset() {
		resetAction.run();
	}

	private void buildUI() {
		ChooseButton rememberButton = new ChooseButton();
		ChooseButton resetButton = new ChooseButton();

		setLayout(new MigLayout(
			"insets fw,hidemode 3",
			// columns
			"[grow]",
			// rows
			"[grow][]"));

		rememberButton.setTextWithMnemonic("Remember as default");
		rememberButton.setToolTipText("Remember layout options as default for the next form.");
		rememberButton.addActionListener(e -> onRemember());
		// growx 0 keeps each button at its own width inside the shared cell 0 1.
		add(rememberButton, "cell 0 1,alignx trailing,growx 0");

		resetButton.setTextWithMnemonic("Reset");
		resetButton.setToolTipText("Reset layout options to their default values.");
		resetButton.addActionListener(e -> reset());
		add(resetButton, "cell 0 1,alignx trailing,growx 0,width button");
	}
}
