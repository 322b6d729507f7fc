/*
 * A dialog that edits a ChoiceResult's name, class, description and type. populate copies a bean
 * into the fields, and commit writes the fields and the stored type back. The class field is
 * read-only and changes only through the Choose button, which opens a BeanSelectionPanel filtered
 * by JavaBeanFilter. beanType is shared by populate, chooseClass and commit, so commit writes
 * whatever type was set last.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public class PaletteBeanEditor
	extends StandardDialog
{
	private final Toolkit2 editor;

	/**
	 * Stays 0 until populate or chooseClass sets it, and commit copies it into the bean.
	 */
	private int beanType = 0;

	public PaletteBeanEditor( Component owner, Toolkit2 editor ) {
		super( owner );
		this.editor = editor;

		initComponents();

		// Registered after initComponents, which is where chooseButton is created.
		chooseButton.addActionListener( e -> chooseClass() );
	}

	public void populate( ChoiceResult bean ) {
		nameField.setText( bean.getName() );
		classField.setText( bean.getClassName() );
		descriptionField.setText( bean.getDescription() );
		updateTypeLabel( bean.getType() );
	}

	private void updateTypeLabel( int type ) {
		beanType = type;
		String text = null;
		// Types 0 to 3 get a name; any other value leaves text null, while beanType still keeps
		// that value.
		switch( type ) {
			case 0:  text = "Component"; break;
			case 1:  text = "Container"; break;
			case 2:  text = "Window"; break;
			case 3:  text = "Non-visual"; break;
		}
		typeValueLabel.setText( text );
	}

	public void commit( ChoiceResult bean ) {
		bean.setName( nameField.getText() );
		bean.setClassName( classField.getText() );
		bean.setDescription( StringUtils2.nullIfEmpty( descriptionField.getText() ) );
		bean.setType( beanType );
	}

	private void chooseClass() {
		BeanSelectionPanel dialog = new BeanSelectionPanel( this, editor );
		dialog.setFilter( new JavaBeanFilter() );
		// Any result other than 0 returns early and leaves every field as it was.
		if( dialog.showDialog() != 0 )
			return;

		ChoiceResult bean = dialog.getSelectedBean();

		// update name if it was derived from the old class name
		if( StringUtils2.safeEquals( StringUtils2.unqualifiedClassName( classField.getText() ), nameField.getText() ) )
			nameField.setText( StringUtils2.unqualifiedClassName( bean.getClassName() ) );

		// The name check above compares against the old class text, so the class field is replaced
		// only after it.
		classField.setText( bean.getClassName() );
		updateTypeLabel( bean.getType() );
	}

	private void initComponents() {
		StyledLabel nameLabel = new StyledLabel();
		// These fields are assigned only here, so they are null until the constructor has called
		// this method.
		nameField = new HintTextField();
		StyledLabel classLabel = new StyledLabel();
		classField = new HintTextField();
		chooseButton = new ChooseButton();
		StyledLabel descriptionLabel = new StyledLabel();
		descriptionField = new HintTextField();
		typeLabel = new JLabel();
		typeValueLabel = new JLabel();

		//======== this ========
		setTitle( "Edit Palette Bean" );
		setHeaderMessage( "Specify the name, class and description of the bean." );
		setHeaderTitle( "Edit a palette bean" );
		Container contentPane = getContentPanel();
		// Three columns: labels with a minimum of 75, a growing field column and a button column;
		// four centered rows.
		contentPane.setLayout( new MigLayout(
			"insets 0",
			// columns
			"[75:n][grow,fill][fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" ) );

		//---- nameLabel ----
		nameLabel.setTextWithMnemonic( "&Name:" );
		nameLabel.setLabelFor( nameField );
		contentPane.add( nameLabel, "cell 0 0" );

		//---- nameField ----
		nameField.setHighlighted( true );
		nameField.setColumns( 30 );
		// Spans columns 1 and 2, while the class field takes only column 1 so the Choose button
		// fits beside it.
		contentPane.add( nameField, "cell 1 0 2 1" );

		//---- classLabel ----
		classLabel.setTextWithMnemonic( "&Class:" );
		classLabel.setLabelFor( classField );
		contentPane.add( classLabel, "cell 0 1" );

		//---- classField ----
		classField.setHighlighted( true );
		classField.setColumns( 30 );
		// Read-only, so the Choose dialog is the only way to change the class.
		classField.setEditable( false );
		contentPane.add( classField, "cell 1 1" );

		//---- chooseButton ----
		chooseButton.setTextWithMnemonic( "Ch&oose..." );
		contentPane.add( chooseButton, "cell 2 1" );

		//---- descriptionLabel ----
		descriptionLabel.setTextWithMnemonic( "&Description:" );
		descriptionLabel.setLabelFor( descriptionField );
		contentPane.add( descriptionLabel, "cell 0 2" );

		//---- descriptionField ----
		descriptionField.setColumns( 30 );
		contentPane.add( descriptionField, "cell 1 2 2 1" );

		//---- typeLabel ----
		typeLabel.setText( "Type:" );
		contentPane.add( typeLabel, "cell 0 3" );
		// Its text comes from updateTypeLabel and is empty until populate or chooseClass runs.
		contentPane.add( typeValueLabel, "cell 1 3 2 1" );
	}

	private HintTextField nameField;
	private HintTextField classField;
	private ChooseButton chooseButton;
	private HintTextField descriptionField;
	private JLabel typeLabel;
	private JLabel typeValueLabel;
}
