/*
 * Edits a PrototypeSize as highlighted text and validates that text itself: a comma, colon or
 * single quote gives Status2.ERROR, and any other text gives null.
 */
package com.garvodor;

import com.jgoodies.forms.layout.PrototypeSize;

/**
 * A field to edit {@link PrototypeSize}.
 *
 */
public class PrototypeSizeField
	extends HintTextField
	implements Validator2
{
	public PrototypeSizeField() {
		setHighlighted( true );
		setValidator( this );
	}

	public PrototypeSize getPrototypeSize() {
		return new PrototypeSize( getText() );
	}

	public void setPrototypeSize( PrototypeSize size ) {
		setText( size.getPrototype() );
	}

	public Status validateText( String s ) {
		return( s.indexOf( ',' ) < 0 && s.indexOf( ':' ) < 0 && s.indexOf( '\'' ) < 0 )
			? null
			: Status2.ERROR;
	}

	@Override
	public Status validate( Object value ) {
		// The value is cast to String, so only text values are expected here.
		return validateText( (String) value );
	}
}
