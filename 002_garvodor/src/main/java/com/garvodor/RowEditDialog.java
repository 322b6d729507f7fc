package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/**
 * Adds or edits one custom column/row template of the FormLayout preferences page: its name,
 * its identifier (the LayoutMap key that form files store), its column and/or row spec and
 * whether it is a gap template. OK keeps the dialog open while the input is invalid.
 */
class RowEditDialog
	extends StandardDialog
{
	/** the templates of the table (the identifiers must stay unique) */
	private final ComponentLayoutEntry[] entries;
	/** the edited template; null when a new one is added */
	private ComponentLayoutEntry entry;
	private ComponentLayoutEntry resultEntry;

	/**
	 * @param formsVersion the JGoodies Forms version selected on the page (not needed to edit a
	 *        template)
	 */
	RowEditDialog( Component owner, ComponentLayoutEntry[] entries, Object formsVersion ) {
		super( owner );
		this.entries = entries;
		initComponents();
	}

	void setEntry( ComponentLayoutEntry entry ) {
		this.entry = entry;
		nameField.setText( entry.getName() );
		identifierField.setText( entry.getDescription() );
		columnSpecField.setText( (entry.getColumnSpec() != null) ? FormSpecCoder.encodeColumnSpec( entry.getColumnSpec() ) : "" );
		rowSpecField.setText( (entry.getRowSpec() != null) ? FormSpecCoder.encodeRowSpec( entry.getRowSpec() ) : "" );
		gapCheckBox.setSelected( entry.isEnabled() );
	}

	ComponentLayoutEntry getResultEntry() {
		return resultEntry;
	}

	@Override
	public void okPressed() {
		String identifier = identifierField.getText().trim();
		if( identifier.isEmpty() || !identifier.chars().allMatch( Character::isLetterOrDigit ) ) {
			showError( GridLayoutStrings.getString( GridLayoutStrings.MSG_INVALID_IDENTIFIER, identifier ) );
			return;
		}
		for( ComponentLayoutEntry e : entries ) {
			if( e != entry && identifier.equals( e.getDescription() ) ) {
				showError( GridLayoutStrings.getString( GridLayoutStrings.MSG_IDENTIFIER_USED, identifier ) );
				return;
			}
		}

		ColumnSpec columnSpec;
		RowSpec rowSpec;
		try {
			columnSpec = columnSpecField.getText().trim().isEmpty() ? null : FormSpecCoder.decodeColumnSpec( columnSpecField.getText() );
			rowSpec = rowSpecField.getText().trim().isEmpty() ? null : FormSpecCoder.decodeRowSpec( rowSpecField.getText() );
		} catch( RuntimeException ex ) {
			showError( ex.getMessage() );
			return;
		}

		// the identifier is stored in form files: changing it needs a confirmation
		if( entry != null && !identifier.equals( entry.getDescription() ) &&
			!Dialogs.confirm( this, getTitle(), GridLayoutStrings.getString(
				GridLayoutStrings.MSG_IDENTIFIER_CHANGED, entry.getDescription(), identifier ) ) )
			return;

		resultEntry = new ComponentLayoutEntry( nameField.getText().trim(), identifier, columnSpec, rowSpec,
			gapCheckBox.isSelected(),
			(entry != null) ? entry.getAlignment() : null,
			(entry != null) ? entry.getExtra() : null );
		super.okPressed();
	}

	private void showError( String message ) {
		Dialogs.showError( this, getTitle(), message );
	}

	private void initComponents() {
		StyledLabel nameLabel = new StyledLabel();
		nameField = new TextField();
		StyledLabel identifierLabel = new StyledLabel();
		identifierField = new TextField();
		StyledLabel columnSpecLabel = new StyledLabel();
		columnSpecField = new TextField();
		StyledLabel rowSpecLabel = new StyledLabel();
		rowSpecField = new TextField();
		gapCheckBox = new MnemonicCheckBox();
		JLabel hintLabel = new JLabel();

		//======== this ========
		Container contentPane = getContentPanel();
		contentPane.setLayout( new MigLayout(
			"insets dialog",
			// columns
			"[][250,grow,fill]",
			// rows
			"[][]para[][][][]" ) );

		//---- nameLabel ----
		nameLabel.setTextWithMnemonic( "&Name:" );
		nameLabel.setLabelFor( nameField );
		contentPane.add( nameLabel, "cell 0 0" );
		contentPane.add( nameField, "cell 1 0" );

		//---- identifierLabel ----
		identifierLabel.setTextWithMnemonic( "&Identifier:" );
		identifierLabel.setLabelFor( identifierField );
		contentPane.add( identifierLabel, "cell 0 1" );
		contentPane.add( identifierField, "cell 1 1" );

		//---- columnSpecLabel ----
		columnSpecLabel.setTextWithMnemonic( "&Column specification:" );
		columnSpecLabel.setLabelFor( columnSpecField );
		contentPane.add( columnSpecLabel, "cell 0 2" );
		contentPane.add( columnSpecField, "cell 1 2" );

		//---- rowSpecLabel ----
		rowSpecLabel.setTextWithMnemonic( "&Row specification:" );
		rowSpecLabel.setLabelFor( rowSpecField );
		contentPane.add( rowSpecLabel, "cell 0 3" );
		contentPane.add( rowSpecField, "cell 1 3" );

		//---- gapCheckBox ----
		gapCheckBox.setTextWithMnemonic( "&Gap template" );
		contentPane.add( gapCheckBox, "cell 1 4" );

		//---- hintLabel ----
		hintLabel.setText( "Leave the column or row specification empty if the template has none." );
		contentPane.add( hintLabel, "cell 0 5 2 1" );
	}

	private TextField nameField;
	private TextField identifierField;
	private TextField columnSpecField;
	private TextField rowSpecField;
	private MnemonicCheckBox gapCheckBox;
}
