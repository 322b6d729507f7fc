/*
 * Edits one exclusion entry, written either as a bare property name or as "class#property".
 * setExcludedValue splits an entry into the two fields and getExcludedValue joins them back. The
 * browse button opens a class chooser that fills only the class field.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for adding/editing a property excluded from form externalization.
 */
@SuppressWarnings("serial")
class ExcludedPropertyDialog
	extends StandardDialog
{
	// fields
	private HintTextField propertyNameField;
	private HintTextField classNameField;
	private ChooseButton browseButton;

	ExcludedPropertyDialog( Component parent ) {
		super( parent );
		initComponents();

		setHelpId( "ui.preferences.localization" );

		browseButton.addActionListener( e -> showClassBrowser() );
	}

	String getExcludedValue() {
		String classNameText = classNameField.getText();
		String propertyNameText = propertyNameField.getText();
		// An empty class field yields the property alone. For example, class "a.B" and property
		// "text" give "a.B#text".
		return (classNameText.length() == 0)
			? propertyNameText
			: classNameText + "#" + propertyNameText;
	}

	void setExcludedValue( String value ) {
		// The split is at the last '#': "a.B#text" gives class "a.B" and property "text". Without
		// a '#', index is -1, the class is cleared and the whole value becomes the property. A
		// leading '#' also clears the class.
		int index = value.lastIndexOf( '#' );
		classNameField.setText( (index > 0) ? value.substring( 0, index ) : null );
		propertyNameField.setText( value.substring( index + 1 ) );
	}

	private void showClassBrowser() {
		BeanSelectionPanel dialog = new BeanSelectionPanel( this );
		dialog.setTitle( BundleMessages.getText( 1538 ) );
		dialog.setHeaderTitle( BundleMessages.getText( 1539 ) );
		dialog.setHeaderMessage( BundleMessages.getText( 1540 ) );
		dialog.setContainerCheckVisible( false );
		// Only classes are offered, and they are not loaded.
		dialog.setFilter( ClassFilter.CLASS_ONLY );
		dialog.setLoadClasses( false );

		// Any result other than 0 leaves the class field unchanged.
		if( dialog.showDialog() != 0 )
			return;

		classNameField.setText( dialog.getSelectedClassName() );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		StyledLabel propertyNameLabel_ = new StyledLabel();
		propertyNameField = new HintTextField();
		StyledLabel classNameLabel_ = new StyledLabel();
		classNameField = new HintTextField();
		browseButton = new ChooseButton();

		//======== this ========
		setHeaderMessage( "Specify a property that should be excluded from externalization." );
		setHeaderTitle( "Property name and class name" );
		Container contentPane = getContentPanel();
		// Three columns hold the label, the field and the button. The property field spans the
		// field and button columns; the class field shares its row with the browse button.
		contentPane.setLayout( new MigLayout(
			"insets 0",
			// columns
			"[][250,grow,fill][button:n,fill]",
			// rows
			"[center]" +
			"[center]" ) );

		//---- propertyNameLabel_ ----
		propertyNameLabel_.setTextWithMnemonic( "&Property name:" );
		propertyNameLabel_.setLabelFor( propertyNameField );
		contentPane.add( propertyNameLabel_, "cell 0 0" );

		//---- propertyNameField ----
		propertyNameField.setHighlighted( true );
		propertyNameField.setColumns( 20 );
		contentPane.add( propertyNameField, "cell 1 0 2 1" );

		//---- classNameLabel_ ----
		classNameLabel_.setTextWithMnemonic( "&Class name (optional):" );
		classNameLabel_.setLabelFor( classNameField );
		contentPane.add( classNameLabel_, "cell 0 1" );

		//---- classNameField ----
		classNameField.setColumns( 20 );
		contentPane.add( classNameField, "cell 1 1" );

		//---- browseButton ----
		browseButton.setTextWithMnemonic( "&Browse..." );
		contentPane.add( browseButton, "cell 2 1" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
