/*
 * Lays out the library copy prompt as four stacked rows: a message, a question and two copy
 * checkboxes. The texts hold MessageFormat placeholders that LibraryManager fills before showing
 * the panel.
 */
package com.garvodor;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel to ask a user whether a library should be copied.
 */
class LibraryCopyDialogPanel
	extends JPanel
{
	JLabel messageLabel;
	JLabel copyPromptLabel;
	CheckBox copySourcesCheckBox;
	CheckBox copyJavadocCheckBox;

	LibraryCopyDialogPanel() {
		buildUI();
	}

	private void buildUI() {
		messageLabel = new JLabel();
		copyPromptLabel = new JLabel();
		copySourcesCheckBox = new CheckBox();
		copyJavadocCheckBox = new CheckBox();

		// One growing column; the para gap separates the two labels above from the two checkboxes
		// below.
		setLayout(new MigLayout("insets 0", "[grow]", "[][]para[][]"));

		//---- messageLabel ----
		messageLabel.setText("{0} requires the open source library {1}.");
		add(messageLabel, "cell 0 0");

		//---- copyPromptLabel ----
		copyPromptLabel.setText("Do you want to copy {0} to the project and add it to the build path?");
		add(copyPromptLabel, "cell 0 1");

		//---- copySourcesCheckBox ----
		copySourcesCheckBox.setTextWithMnemonic("Copy &sources ({0})");
		add(copySourcesCheckBox, "cell 0 2");

		//---- copyJavadocCheckBox ----
		copyJavadocCheckBox.setTextWithMnemonic("Copy &Javadoc ({0})");
		add(copyJavadocCheckBox, "cell 0 3");
	}
}
