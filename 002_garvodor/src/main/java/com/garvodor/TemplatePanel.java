/*
 * Form for creating a class template. It has a superclass name field with a browse button, a combo
 * for choosing what to copy from, and an explanatory note. The browse button opens a class chooser
 * and, on OK, writes the chosen class name into the field; cancelling leaves the field unchanged.
 */
package com.garvodor;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class TemplatePanel
	extends JPanel
{
	HintTextField superclassField;
	private ChooseButton browseButton;
	ExtendedComboBox<String> copyFromCombo;

	TemplatePanel() {
		initComponents();
		browseButton.addActionListener( e -> {
			BeanSelectionPanel dlg = new BeanSelectionPanel( this );
			dlg.setTitle( DialogStrings.getString( 262 ) );
			dlg.setHeaderTitle( DialogStrings.getString( 263 ) );
			dlg.setHeaderMessage( DialogStrings.getString( 264 ) );
			dlg.setContainerCheckVisible( false );
			// Restricts the chooser to classes and lists them without loading them.
			dlg.setFilter( ClassFilter.CLASS_ONLY );
			dlg.setLoadClasses( false );
			if( dlg.showDialog() != JOptionPane.OK_OPTION )
				return;

			superclassField.setText( dlg.getSelectedClassName() );
		} );
	}

	private void initComponents() {
		StyledLabel label1 = new StyledLabel();
		superclassField = new HintTextField();
		browseButton = new ChooseButton();
		StyledLabel label2 = new StyledLabel();
		copyFromCombo = new ExtendedComboBox<>();
		WrappingLabel label3 = new WrappingLabel();

		//======== this ========
		setLayout( new MigLayout(
			"insets fw",
			// columns
			"[][grow,fill]" +
			"[]",
			// rows
			"[center]" +
			"[center]para" +
			"[top]" ) );

		//---- label1 ----
		label1.setTextWithMnemonic( "&Superclass name:" );
		label1.setLabelFor( superclassField );
		add( label1, "cell 0 0" );

		//---- superclassField ----
		superclassField.setHighlighted( true );
		// Sets the field's preferred width to 30 columns; the middle layout column also grows to
		// take spare width.
		superclassField.setColumns( 30 );
		add( superclassField, "cell 1 0" );

		//---- browseButton ----
		browseButton.setTextWithMnemonic( "&Browse..." );
		add( browseButton, "cell 2 0" );

		//---- label2 ----
		label2.setTextWithMnemonic( "C&opy from:" );
		label2.setLabelFor( copyFromCombo );
		add( label2, "cell 0 1" );

		//---- copyFromCombo ----
		add( copyFromCombo, "cell 1 1 2 1" );

		//---- label3 ----
		label3.setText( "Here you can create a new template for a specific superclass. It will be used to generate new classes that are derived from the specified superclass or from subclasses of the specified superclass." );
		label3.setRows( 4 );
		// The note spans all three columns and grows horizontally, and setRows(4) reserves height
		// for the wrapped text.
		add( label3, "cell 0 2 3 1,growx" );
	}
}
