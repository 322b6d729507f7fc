/*
 * Dialog for entering one custom unit value, an identifier plus a MigLayout unit value, used both
 * for adding and for editing. create picks the Dialog or Frame constructor from the owner's
 * window, and both constructors build the components before attaching IdentifierValidator and
 * UnitValueValidator. For editing, setUnitValue has to be called before showing so that
 * originalIdentifier is known to the identifier validator and to accept.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.text.MessageFormat;

import net.miginfocom.swing.MigLayout;

class UnitValueDialog
	extends HeaderDialog
{
	static UnitValueDialog create( Component owner, String[] existingIdentifiers ) {
		Window window = windowOf( owner );
		if( window instanceof Dialog )
			return new UnitValueDialog( (Dialog) window, existingIdentifiers );
		else
			return new UnitValueDialog( (Frame) window, existingIdentifiers );
	}

	/**
	 * Null when adding; set by setUnitValue when editing, and read by IdentifierValidator for its
	 * duplicate check.
	 */
	String originalIdentifier;

	private UnitValueDialog( Frame owner, String[] existingIdentifiers ) {
		super( owner );
		initFields( existingIdentifiers );
	}

	private UnitValueDialog( Dialog owner, String[] existingIdentifiers) {
		super( owner );
		initFields( existingIdentifiers );
	}

	private void initFields( String[] existingIdentifiers ) {
		// Components come first, because the validators are set on fields that initComponents
		// creates.
		initComponents();

		identifierField.setValidator( new IdentifierValidator( this, existingIdentifiers ) );
		valueField.setValidator( new UnitValueValidator( this ) );
	}

	CustomUnitValue getUnitValue() {
		// Both texts are trimmed, matching what the validators checked; the extra part is always
		// null.
		return new CustomUnitValue(
			identifierField.getText().trim(),
			valueField.getText().trim(),
			null );
	}

	void setUnitValue( CustomUnitValue unitValue ) {
		originalIdentifier = unitValue.identifier;
		identifierField.setText( unitValue.identifier );
		valueField.setText( unitValue.value );

		PlatformUtils.selectAllText( valueField );
	}

	@Override
	public void accept() {
		CustomUnitValue unitValue = getUnitValue();

		// Renaming an existing unit asks for confirmation; answering no returns without calling
		// super.accept.
		if( originalIdentifier != null && !originalIdentifier.equals( unitValue.identifier ) ) {
			if( !MessageDialog.confirmYesNo( this, getTitle(), MessageFormat.format(
				"You have changed the identifier from \"{0}\" to \"{1}\".\n" +
				"\n" +
				"Note that the identifier is stored in form files. Existing form files will not be updated.\n" +
				"\n" +
				"Do you want to change the identifier?",
				originalIdentifier, unitValue.identifier ) ) )
				return;
		}

		super.accept();
	}

	//---- initComponents --------------------------------------------------

	private void initComponents() {
		var identifierLabel = new MnemonicLabel();
		this.identifierField = new TextField();
		var valueLabel = new MnemonicLabel();
		this.valueField = new TextField();
		var separatorComponent1 = new SeparatorComponent();

		//======== this ========
		setHeaderTitle("Custom unit value");
		setHeaderDescription("Specify the custom unit value information.");
		Container contentContainer = getContentContainer();
		// Labels sit in a fill column and fields in a growing one; the "para" gap and a
		// bottom-aligned last row at least 16 high keep the separator at the bottom.
		contentContainer.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[fill]" +
			"[grow]",
			// rows
			"[]" +
			"[]" +
			"[]para" +
			"[16:n,grow,bottom]"));

		//---- identifierLabel ----
		identifierLabel.setTextWithMnemonic("&Identifier:");
		identifierLabel.setLabelFor(identifierField);
		contentContainer.add(identifierLabel, "cell 0 0");

		//---- identifierField ----
		identifierField.setRequired(true);
		identifierField.setColumns(20);
		identifierField.setToolTipText("The (unique) identifier is stored in form files. Choose a short string. Only letters and digits are allowed.");
		contentContainer.add(identifierField, "cell 1 0,growx");

		//---- valueLabel ----
		valueLabel.setTextWithMnemonic("&Value:");
		valueLabel.setLabelFor(valueField);
		contentContainer.add(valueLabel, "cell 0 1");

		//---- valueField ----
		valueField.setRequired(true);
		valueField.setColumns(20);
		contentContainer.add(valueField, "cell 1 1,growx");
		contentContainer.add(separatorComponent1, "cell 0 3 2 1");
	}

	private TextField identifierField;
	private TextField valueField;
}
