/*
 * Superclass chooser row holding a label, an editable text field and a browse button. The button
 * opens a BeanSelectionPanel limited to classes and writes the chosen class name into the field.
 * The field can also be typed into directly, and other code reads it.
 */
package com.garvodor;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class SuperclassChooserPanel
	extends JPanel
{
	final TemplatesPanel owner;

	SuperclassChooserPanel( TemplatesPanel owner ) {
		this.owner = owner;

		initComponents();

		// Attached after initComponents, which creates browseButton.
		browseButton.addActionListener( e -> browseForClass() );
	}

	private void browseForClass() {
		BeanSelectionPanel panel = new BeanSelectionPanel( this );
		panel.setTitle( DialogStrings.getString( DialogStrings.SUPERCLASS_LABEL ) );
		panel.setHeaderTitle( DialogStrings.getString( DialogStrings.CHOOSE_SUPERCLASS_TITLE ) );
		panel.setHeaderMessage( DialogStrings.getString( DialogStrings.SELECT_SUPERCLASS_MESSAGE ) );
		// The container check is hidden because a superclass is chosen here.
		panel.setContainerCheckVisible( false );
		// The filter allows only classes.
		panel.setFilter( ClassFilter.CLASS_ONLY );
		// Classes are not loaded while browsing.
		panel.setLoadClasses( false );
		// Any result other than 0 leaves the field unchanged.
		if( panel.showDialog() != 0 )
			return;

		superclassField.setText( panel.getSelectedClassName() );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel superclassLabel = new MnemonicLabel();
		superclassField = new TextField();
		browseButton = new EditButton();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			// columns
			"[][grow,fill][]",
			// rows
			"[center]" ) );

		//---- superclassLabel ----
		superclassLabel.setMnemonicText( "&Superclass name:" );
		superclassLabel.setLabelFor( superclassField );
		add( superclassLabel, "cell 0 0" );

		//---- superclassField ----
		superclassField.setEditable( true );
		// Thirty columns sets the field's preferred width; the growing middle column lets it widen
		// further.
		superclassField.setColumns( 30 );
		add( superclassField, "cell 1 0" );

		//---- browseButton ----
		browseButton.setTextWithMnemonic( "&Browse..." );
		add( browseButton, "cell 2 0" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	TextField superclassField;
	private EditButton browseButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
