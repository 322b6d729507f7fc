/*
 * Top row of the new-form dialog, holding the class-name label and text field. Each edit of the
 * field reaches the owning dialog's reset through NameChangeListener.
 */
package com.garvodor;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class NamePanel
	extends JPanel
{
	private final NewFormDialog owner;

	private MnemonicLabel nameLabel;
	private ValidatingTextField nameField;

	NamePanel( NewFormDialog owner ) {
		this.owner = owner;

		buildUi();
	}

	String getNameText() {
		return nameField.getText();
	}

	void onNameChanged() {
		// Runs on every change to the name text.
		owner.reset();
	}

	//---- initialization -----------------------------------------------------

	private void buildUi() {
		// The components are created before layout so that setLabelFor can link the label to the
		// field.
		nameLabel = new MnemonicLabel();
		nameField = new ValidatingTextField();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0 0 rel 0",
			// columns
			"[indent!,fill]" +
			"0" +
			"[100:n]" +
			"[grow,fill]",
			// rows
			"[center]" ) );

		//---- nameLabel ----
		nameLabel.setTextWithMnemonic( "&Name:" );
		nameLabel.setLabelFor( nameField );
		// Cell 1 is the label column. Cell 0 is left empty as a fixed indent, with a zero gap
		// before the label.
		add( nameLabel, "cell 1 0" );

		//---- nameField ----
		nameField.setRequired( true );
		// Twenty columns set the field's preferred width, and the grow constraint on its column
		// lets it stretch.
		nameField.setColumns( 20 );
		nameField.addChangeListener( new NameChangeListener( this ) );
		add( nameField, "cell 2 0" );
	}
}
