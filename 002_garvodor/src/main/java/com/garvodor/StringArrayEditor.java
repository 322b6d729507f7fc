/*
 * A Swing panel that edits a string array as multiline text, one line per element. The constructor
 * lays out the controls, loads the property's current array and listens for focus on the text
 * area. Losing focus is the only point where the text is written back to the property, as a plain
 * array, a rebuilt I18nMessageArray or the default value.
 */
package com.garvodor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * String Array Editor.
 */
class StringArrayEditor
	extends JPanel
	implements LocalizedEditor, FocusListener
{
	final MessageArrayPropertyEditor property;

	/**
	 * Creates new form StringArrayEditor
	 */
	StringArrayEditor( MessageArrayPropertyEditor property ) {
		this.property = property;

		initComponents();

		// set value
		String[] items = property.getStringArray();
		if( items != null )
			setItems( items );

		itemArea.addFocusListener( this );
	}

	private void setItems( String[] items ) {
		itemArea.setText( StringUtils2.join( items, "\n" ) );
		// Moves the caret to the start with nothing selected, so that the first line is visible
		// and no text is pre-selected.
		itemArea.select( 0, 0 );
	}

	private String[] readItems() {
		String[] items = StringUtils2.split( itemArea.getText(), "\n" );
		// No lines yields null, which focusLost turns into DEFAULT_VALUE.
		return items.length > 0 ? items : null;
	}

	@Override
	public void focusGained( FocusEvent e ) {
	}

	@Override
	public void focusLost( FocusEvent e ) {
		// An I18nMessageArray value is rebuilt from the old one with the new items, so that it
		// stays an I18nMessageArray, while any other old value is replaced by the bare array.
		Object oldValue = property.getValue();
		Object newValue = FormPropertyEditor.DEFAULT_VALUE;

		String[] items = readItems();
		if( items != null ) {
			if( oldValue instanceof I18nMessageArray ) {
				I18nMessageArray oldMAWV = (I18nMessageArray) oldValue;
				newValue = new I18nMessageArray( oldMAWV, items );
			} else
				newValue = items;
		}

		property.setValue( newValue );
	}

	@Override
	public String getHelpTopic() {
		return "ui.property_editors.stringarray";
	}

	private void initComponents() //GEN-BEGIN:initComponents
	{
		// MigLayout uses one growing column; the middle row, holding the scrolled text area, takes
		// the extra height between the two labels.
		StyledLabel label1 = new StyledLabel();
		JScrollPane scrollPane1 = new JScrollPane();
		itemArea = new HintTextArea();
		JLabel label2 = new JLabel();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0 fw 0 fw",
			// columns
			"[grow,fill]",
			// rows
			"[][grow,fill][]" ) );

		//---- label1 ----
		label1.setTextWithMnemonic( "&String array items:" );
		// Binds the label's mnemonic to the text area, so the shortcut moves focus into it.
		label1.setLabelFor( itemArea );
		add( label1, "cell 0 0" );

		//---- itemArea ----
		itemArea.setColumns( 40 );
		// Forty columns by fifteen rows sets the text area's preferred size inside the scroll
		// pane.
		itemArea.setRows( 15 );
		itemArea.setTabSize( 4 );
		scrollPane1.setViewportView( itemArea );
		add( scrollPane1, "cell 0 1" );

		//---- label2 ----
		label2.setText( "Each line in the above text field represents a value in the array." );
		add( label2, "cell 0 2" );
	} //GEN-END:initComponents

	// JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
	private HintTextArea itemArea;
	// JFormDesigner - End of variables declaration //GEN-END:variables
}
