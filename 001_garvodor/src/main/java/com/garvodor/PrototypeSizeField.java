/*
 * Validating text field that edits a JGoodies PrototypeSize as its prototype string. It rejects
 * any text that contains a comma, colon or single quote.
 */
package com.garvodor;

import com.jgoodies.forms.layout.PrototypeSize;

public class PrototypeSizeField
	extends FormTextField
	implements ValueList
{
	public PrototypeSizeField() {
		setValidating( true );
		setValidator( this );
	}

	public PrototypeSize getPrototypeSize() {
		return new PrototypeSize( getText() );
	}

	public void setPrototypeSize( PrototypeSize size ) {
		setText( size.getPrototype() );
	}

	public ValidationMessage validateText( String text ) {
		if( text.indexOf( ',' ) >= 0 ||
			text.indexOf( ':' ) >= 0 ||
			text.indexOf( '\'' ) >= 0 )
			return ValidationMessages.INVALID_CHARACTERS;

		// A null result means the text has none of the rejected characters.
		return null;
	}

	@Override
	public ValidationMessage validate( Object value ) {
		// The value is cast to String, so only string values can pass through this validator.
		return validateText( (String) value );
	}
}
