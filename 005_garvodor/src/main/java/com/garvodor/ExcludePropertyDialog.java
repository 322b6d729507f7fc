/*
 * Lets the user enter an exclude key as a property name plus an optional class name, and converts
 * between those two fields and the key string "propertyName" or "className#propertyName". Callers
 * build it with create, may prefill it with setExcludeKey, show it, and then read the key back
 * from hasHelp. The Browse button opens a class-only BeanChooserDialog whose chosen name fills the
 * class field.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.miginfocom.swing.MigLayout;

/**
 * DIALOG: Add/edit excluded property of externalizing settings.
 */
class ExcludePropertyDialog extends HeaderDialog implements ActionListener {

	/**
	 * Picks the constructor that matches the owner window's type; any owner that is not a Dialog
	 * is cast to Frame.
	 */
	static ExcludePropertyDialog create( Component component )
	{
		Window owner = windowOf( component );
		if( owner instanceof Dialog )
			return new ExcludePropertyDialog( (Dialog) owner );
		else
			return new ExcludePropertyDialog( (Frame) owner );
	}

    private ExcludePropertyDialog( Frame owner )
	{
		super( owner );
		init();
	}

    private ExcludePropertyDialog( Dialog owner )
	{
		super( owner );
		init();
	}

	/**
	 * buildLayout must run first because browseButton is only assigned there.
	 */
	private void init() {
		buildLayout();

		setHelpTopic( "ui.preferences.localization" );

		browseButton.addActionListener( this );
	}

	/**
	 * Example: class "javax.swing.JButton" with property "text" gives "javax.swing.JButton#text",
	 * and an empty class field gives just "text"; the property text is returned as typed, even
	 * when empty.
	 */
	String hasHelp() {
		String className = classField.getText();
		String propertyName = nameField.getText();

		if( className.length() == 0 )
			return propertyName;
		else
			return className + '#' + propertyName;
	}

	void setExcludeKey( String exclude ) {
		// "propertyName" or "className#propertyName"
		int hashIdx = exclude.lastIndexOf( '#' );
		// lastIndexOf splits at the final '#', so "a#b#c" gives class "a#b" and property "c"; with
		// no '#' or one at index 0 the class stays null and the property is everything after that
		// index.
		String className = hashIdx > 0 ? exclude.substring( 0, hashIdx ) : null;
		String propertyName = exclude.substring( hashIdx + 1 );

		// A null class name clears the class field.
		classField.setText( className );
		nameField.setText( propertyName );
	}

    @Override
	public void actionPerformed( ActionEvent e ) {
		// The chooser lists classes only and does not instantiate the choice; its name replaces
		// the class field only on a result of 0.
		BeanChooserDialog dlg = BeanChooserDialog.create( this );
		dlg.setTitle( BundleMessages.getText( 1538 ) );
		dlg.setHeaderTitle( BundleMessages.getText( 1539 ) );
		dlg.setHeaderDescription( BundleMessages.getText( 1540 ) );
		dlg.setContainerVisible( false );
		dlg.setFilter( ClassFilter.CLASS_ONLY );
		dlg.setInstantiate( false );

		if( dlg.showAndGetResult() != 0 )
			return;

		classField.setText( dlg.getSelectedName() );
	}

	private void buildLayout() {
		MnemonicLabel nameLabel = new MnemonicLabel();
		nameField = new TextField();
		MnemonicLabel classLabel = new MnemonicLabel();
		classField = new TextField();
		browseButton = new EditButton();

		//---- dialog ----
		setHeaderDescription( "Specify a property that should be excluded from externalization." ); //NON-NLS
		setHeaderTitle( "Property name and class name" ); //NON-NLS

		//======== panel ========
		Container contentPane = getContentContainer();
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[][250,grow,fill][button:n,fill]",
			// rows
			"[center][center]"));

		//---- nameLabel ----
		nameLabel.setTextWithMnemonic("&Property name:");
		nameLabel.setLabelFor(nameField);
		contentPane.add(nameLabel, "cell 0 0");

		//---- nameField ----
		nameField.setSelectAllOnFocus(true);
		nameField.setColumns(20);
		contentPane.add(nameField, "cell 1 0 2 1");

		//---- classLabel ----
		classLabel.setTextWithMnemonic("&Class name (optional):");
		classLabel.setLabelFor(classField);
		contentPane.add(classLabel, "cell 0 1");

		//---- classField ----
		classField.setColumns(20);
		contentPane.add(classField, "cell 1 1");

		//---- browseButton ----
		browseButton.setTextWithMnemonic("&Browse...");
		contentPane.add(browseButton, "cell 2 1");
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
	private TextField nameField;
	private TextField classField;
	private EditButton browseButton;
	// JFormDesigner - End of variables declaration //GEN-END:variables
}
