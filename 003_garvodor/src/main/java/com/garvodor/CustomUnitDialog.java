/*
 * Edits one custom unit value, an identifier plus a MigLayout unit value string, with a validator
 * on each field. The identifier must be a lower-case name that is neither reserved nor already in
 * use. The value must parse as both a horizontal and a vertical unit value. Calling setValue puts
 * the dialog into edit mode, which lets the unchanged identifier pass the uniqueness test and
 * makes okPressed confirm a rename.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.text.MessageFormat;

import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.swing.MigLayout;

class CustomUnitDialog
	extends StandardDialog
{
	/**
	 * Null when adding a unit; set by setValue when editing.
	 */
	private String originalIdentifier;

	/**
	 * identifiers holds every identifier currently in the table, including the one being edited.
	 */
	CustomUnitDialog( Component owner, String[] identifiers ) {
		super( owner );
		initComponents();

		identifierField.setValidator( value -> {
			String identifier = value.trim();
			if( identifier.isEmpty() )
				return SimpleStatus.MANDATORY_ERROR_STATUS;
			if( StringUtils.contains( LayoutSettingsPanel.RESERVED_WORDS, identifier ) )
				return new SimpleStatus( MessageFormat.format( "\"{0}\" is a reserved identifier.", identifier ), null );
			// The first character must be a lower-case letter or '_', later ones may also be
			// digits: "gap_2" passes, "2gap" and "Gap" fail.
			for( int i = 0; i < identifier.length(); i++ ) {
				char c = identifier.charAt( i );
				if( !((c >= 'a' && c <= 'z') || c == '_' || (i > 0 && (c >= '0' && c <= '9'))) )
					return new SimpleStatus( MessageFormat.format( "\"{0}\" is not a valid identifier. Only lower case letters, digits and \"_\" are allowed.", identifier ), null );
			}
			// A new unit may not reuse any identifier; an edited unit may keep its own identifier
			// but not take another existing one.
			if( (originalIdentifier == null && StringUtils.contains( identifiers, identifier )) ||
				(originalIdentifier != null && !originalIdentifier.equals( identifier ) && StringUtils.contains( identifiers, identifier )) )
				return new SimpleStatus( MessageFormat.format( "The identifier \"{0}\" is already used. Please choose an unique identifier.", identifier ), null );
			return null;
		} );

		valueField.setValidator( value -> {
			String text = value.trim();
			if( text.isEmpty() )
				return SimpleStatus.MANDATORY_ERROR_STATUS;

			// The flag returned by swapReady(false) is restored in finally. Both axes are parsed
			// because a unit value serves columns and rows alike.
			boolean vv = UnitConverterRegistry.swapReady( false );
			try {
				ConstraintParser.parseUnitValue( text, true );
				ConstraintParser.parseUnitValue( text, false );
			} catch( RuntimeException ex ) {
				// Any RuntimeException from the parser, not only IllegalArgumentException, becomes
				// a field error showing its message.
				return new SimpleStatus( ex.getMessage(), null );
			} finally {
				UnitConverterRegistry.swapReady( vv );
			}
			return null;
		} );
	}

	/**
	 * Builds a fresh value from the trimmed field texts, so surrounding spaces never reach the
	 * table.
	 */
	CustomUnitValue getValue() {
		CustomUnitValue value = new CustomUnitValue(
				identifierField.getText().trim(),
				valueField.getText().trim(),
				null );
		return value;
	}

	void setValue( CustomUnitValue value ) {
		this.originalIdentifier = value.identifier;
		identifierField.setText( value.identifier );
		valueField.setText( value.value );
		setInitialFocus( valueField );
	}

	@Override
	public void okPressed() {
		CustomUnitValue value = getValue();
		// Renaming an existing unit asks for confirmation; answering no returns without
		// super.okPressed, so the dialog stays open.
		if( originalIdentifier != null && !originalIdentifier.equals( value.identifier ) ) {
			if( !Dialogs.confirm( this, getTitle(),
				MessageFormat.format( "You have changed the identifier from \"{0}\" to \"{1}\".\n\n" +
					"Note that the identifier is stored in form files. Existing form files will not be updated.\n\n" +
					"Do you want to change the identifier?",
						originalIdentifier, value.identifier ) ) )
				return;
		}

		super.okPressed();
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel label1 = new MnemonicLabel();
		identifierField = new TextField();
		MnemonicLabel label2 = new MnemonicLabel();
		valueField = new TextField();
		SeparatorComponent spacer1 = new SeparatorComponent();

		//======== this ========
		setHeaderTitle("Custom unit value");
		setHeaderMessage("Specify the custom unit value information.");
		Container contentPane = getContentPanel();
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[fill]" +
			"[grow]",
			// rows
			"[]" +
			"[]" +
			"[]para" +
			"[16:n,grow,bottom]"));

		//---- label1 ----
		label1.setMnemonicText("&Identifier:");
		label1.setLabelFor(identifierField);
		contentPane.add(label1, "cell 0 0");

		//---- identifierField ----
		identifierField.setRequired(true);
		identifierField.setColumns(20);
		identifierField.setToolTipText("The (unique) identifier is stored in form files. Choose a short string. Only letters and digits are allowed.");
		contentPane.add(identifierField, "cell 1 0,growx");

		//---- label2 ----
		label2.setMnemonicText("&Value:");
		label2.setLabelFor(valueField);
		contentPane.add(label2, "cell 0 1");

		//---- valueField ----
		valueField.setRequired(true);
		valueField.setColumns(20);
		contentPane.add(valueField, "cell 1 1,growx");
		contentPane.add(spacer1, "cell 0 3 2 1");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private TextField identifierField;
	private TextField valueField;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
