/*
 * Lets the user enter a property name and an optional class name. getKeyText joins the two into
 * one key string and setKeyText splits such a key back into the two fields. The Browse button
 * opens a BeanSelectionPanel limited to classes, with its container check hidden. When that panel
 * returns 0, the chosen class name is copied into the class field.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog to enter a property that is excluded from externalization.
 */
class ExcludePropertyDialog
	extends DesignerDialog
{
	ExcludePropertyDialog(Component parent) {
		super( parent );
		initComponents();
		setHelpId( "ui.preferences.localization" );

		browseButton.addActionListener( e -> browseClassName() );
	}

	String getKeyText() {
		String className = classNameField.getText();
		String propertyName = propertyNameField.getText();
		// Example: class "Foo" and property "text" give "Foo#text", and an empty class field gives
		// just "text". This is the same '#' form that LocalizationPreferences.parseKeyEntry
		// splits.
		return (className.length() == 0) ? propertyName : (className + '#' + propertyName);
	}

	void setKeyText( String originalKey ) {
		// lastIndexOf splits at the last '#', so for "a#b#text" the class field gets "a#b" and the
		// property field gets "text".
		int classNameIdx = originalKey.lastIndexOf( '#' );
		// An index of -1 (no '#') or 0 (a leading '#') sets the class field to null. The property
		// field then gets the whole key, or the text after the leading '#'.
		classNameField.setText( (classNameIdx > 0) ? originalKey.substring( 0, classNameIdx ) : null );
		propertyNameField.setText( originalKey.substring( classNameIdx + 1 ) );
	}

	private void browseClassName() {
		BeanSelectionPanel selectionPanel = new BeanSelectionPanel( this );
		selectionPanel.setDialogTitle( BundleMessages.getText( 1538 ) );
		selectionPanel.setHeaderTitle( BundleMessages.getText( 1539 ) );
		selectionPanel.setHeaderDescription( BundleMessages.getText( 1540 ) );
		selectionPanel.setContainerCheckVisible( false );
		selectionPanel.setFilter( ClassFilter.CLASS_ONLY );
		selectionPanel.setLoadClasses( false );

		// Only a result of 0 copies the selection into the class field; any other result leaves
		// the field as it was.
		if( selectionPanel.showDialog() != 0 )
			return;

		classNameField.setText( selectionPanel.getSelectedClassName() );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents

		MnemonicLabel propertyNameLabel = new MnemonicLabel();
		propertyNameField = new TextField();
		MnemonicLabel classNameLabel = new MnemonicLabel();
		classNameField = new TextField();
		browseButton = new EditButton();

		//======== this ========
		setHeaderDescription( "Specify a property that should be excluded from externalization." );
		setHeaderTitle( "Property name and class name" );
		Container dialogContentPane = getContentArea();
		// There are three columns: labels, a growing field column at least 250 wide, and a
		// button-sized column. The property field spans columns 1 and 2, while the class field
		// leaves column 2 free for the Browse button.
		dialogContentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[][250,grow,fill][button:n,fill]",
			// rows
			"[center]" +
			"[center]"));

		//---- propertyNameLabel ----
		propertyNameLabel.setMnemonicText( "&Property name:" );
		propertyNameLabel.setLabelFor( propertyNameField );
		dialogContentPane.add(propertyNameLabel, "cell 0 0");

		//---- propertyNameField ----
		propertyNameField.setSelectAllOnFocus( true );
		propertyNameField.setColumns( 20 );
		dialogContentPane.add(propertyNameField, "cell 1 0 2 1");

		//---- classNameLabel ----
		classNameLabel.setMnemonicText( "&Class name (optional):" );
		classNameLabel.setLabelFor( classNameField );
		dialogContentPane.add(classNameLabel, "cell 0 1");

		//---- classNameField ----
		classNameField.setColumns( 20 );
		dialogContentPane.add(classNameField, "cell 1 1");

		//---- browseButton ----
		browseButton.setMnemonicText( "&Browse..." );
		dialogContentPane.add(browseButton, "cell 2 1");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private TextField propertyNameField;
	private TextField classNameField;
	private EditButton browseButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
