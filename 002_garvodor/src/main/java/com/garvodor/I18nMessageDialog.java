/*
 * Builds the dialog's widgets first and then attaches a document listener to the key field, so
 * each edit calls updateText. updateText asks the DesignContext for the message of a FormMessage
 * built from the key and shows it in the value label. Callers use setKey to fill the field and
 * getKey to read the result.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for entering the resource bundle key of a localized property value.
 * While the key is typed, the text that the key has in the designer's current
 * locale is shown below it.
 */
@SuppressWarnings("serial")
class I18nMessageDialog
	extends StandardDialog
{
	private final DesignContext designer;

	// fields
	private HintTextField keyField;
	private JLabel textValueLabel;

	I18nMessageDialog( Component parent, DesignContext designer ) {
		super( parent );
		this.designer = designer;
		// initComponents must run first, since it creates keyField and textValueLabel, which the
		// listener and updateText use.
		initComponents();

		// All three document events refresh the preview, so inserts, removals and attribute
		// changes are each covered.
		keyField.getDocument().addDocumentListener( new DocumentListener() {
			@Override
			public void insertUpdate( DocumentEvent e ) {
				updateText();
			}

			@Override
			public void removeUpdate( DocumentEvent e ) {
				updateText();
			}

			@Override
			public void changedUpdate( DocumentEvent e ) {
				updateText();
			}
		} );
		setInitialFocus( keyField );
	}

	String getKey() {
		return keyField.getText();
	}

	/**
	 * Setting the text fires the document listener, so the preview also follows a key set from
	 * code.
	 */
	void setKey( String key ) {
		keyField.setText( key );
	}

	private void updateText() {
		String key = getKey();
		// An empty key skips the lookup and leaves text null.
		String text = (key.length() > 0) ? designer.getMessageText( new FormMessage( null, key ) ) : null;
		// A null text shows a single space, like the label's initial text.
		textValueLabel.setText( (text != null) ? text : " " );
	}

	private void initComponents() {
		StyledLabel keyLabel = new StyledLabel();
		keyField = new HintTextField();
		StyledLabel textLabel = new StyledLabel();
		textValueLabel = new JLabel();

		//======== this ========
		setTitle( "Localized String" );
		setHeaderTitle( "Resource bundle key" );
		setHeaderMessage( "Specify the key of the string in the resource bundle." );
		Container contentPane = getContentPanel();
		// The first column holds the labels, and the second is at least 250 wide and grows and
		// fills; "cell column row" places each component.
		contentPane.setLayout( new MigLayout(
			"insets 0",
			// columns
			"[][250,grow,fill]",
			// rows
			"[center]" +
			"[center]" ) );

		//---- keyLabel ----
		keyLabel.setTextWithMnemonic( "&Key:" );
		keyLabel.setLabelFor( keyField );
		contentPane.add( keyLabel, "cell 0 0" );

		//---- keyField ----
		keyField.setColumns( 30 );
		contentPane.add( keyField, "cell 1 0" );

		//---- textLabel ----
		textLabel.setText( "Text:" );
		contentPane.add( textLabel, "cell 0 1" );

		//---- textValueLabel ----
		textValueLabel.setText( " " );
		contentPane.add( textValueLabel, "cell 1 1" );
	}
}
