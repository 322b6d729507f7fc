/*
 * Multi-line text field for spec strings. It re-parses its text on every insert or removal and
 * shows an error status on the field when parsing fails or yields fewer than minCount specs. The
 * check also runs when the field is added to a hierarchy, and the status is cleared when the field
 * is removed.
 */
package com.garvodor;

import com.jgoodies.forms.layout.FormSpec;

import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Text field for column specs / row specs property.
 */
class SpecTextArea
	extends TextArea
	implements DocumentListener
{
	private final boolean column;
	private final int minCount;
	private final SpecCoder specCoder;

	SpecTextArea( boolean column, int minCount, SpecCoder specCoder ) {
		this.column = column;
		this.minCount = minCount;
		this.specCoder = specCoder;

		setLineWrap( true );
		setColumns( 60 );
		setRows( 5 );
		setWrapStyleWord( true ); // wraps on whitespace chars

		// disable ENTER key in text area
		getInputMap().put( KeyStroke.getKeyStroke( 10, 0 ), "dummy" );

		// The area listens to its own document, which drives validateSpecs on each edit.
		getDocument().addDocumentListener( this );
	}

	/**
	 * Check value and show error tip if value is invalid.
	 */
	private void validateSpecs() {
		try {
			String text = getText();

			FormSpec[] specs;
			if( column )
				specs = specCoder.parseColumnSpecs( text );
			else
				specs = specCoder.parseRowSpecs( text );

			// With minCount 2, text holding one spec sets the count message; adding a second spec
			// clears it.
			if( specs.length < minCount ) {
				String message = ResourceStrings.getFormattedString(
					column ? 256 : 257,
					new Object[] { minCount } );
				SelectionHighlighter.setItemStatus( this, 0, new SimpleStatus( 4, 0, message, null ) );
			} else
				SelectionHighlighter.clearItemStatus( this, 0 );
		} catch( Exception ex ) {
			// The parse exception's own message becomes the status text.
			SelectionHighlighter.setItemStatus( this, 0, new SimpleStatus( 4, 0, ex.getMessage(), null ) );
		}
	}

	@Override
	public void addNotify() {
		super.addNotify();
		validateSpecs();
	}

	@Override
	public void removeNotify() {
		SelectionHighlighter.clearItemStatus( this, 0 );
		super.removeNotify();
	}

	@Override
	public void changedUpdate( DocumentEvent e ) {
		// invoked for attributes changes; ignore this here
	}

	@Override
	public void insertUpdate( DocumentEvent e ) {
		validateSpecs();
	}

	@Override
	public void removeUpdate( DocumentEvent e ) {
		validateSpecs();
	}
}
