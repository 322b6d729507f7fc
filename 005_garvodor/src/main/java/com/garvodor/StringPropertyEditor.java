/*
 * Validates text before storing it as a string property, mapping empty text to EMPTY_VALUE and
 * non-string values to empty text; getEditor returns a fresh instance sharing the same validator.
 */
package com.garvodor;

import java.beans.PropertyEditor;

/**
 * Property editor for String.
 */
public class StringPropertyEditor
	extends BaseEditor
	implements EditorProvider
{
	private final Validator2<String> validator;

	public StringPropertyEditor( Validator2<String> validator ) {
		this.validator = validator;
	}

	@Override
	public PropertyEditor getEditor() {
		return new StringPropertyEditor( validator );
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		return value instanceof String ? (String) value : "";
	}

	@Override
	public void setAsText( String text ) {
		Status t = validator.validate( text );
		// A non-null status rejects the text with its message.
		if( t != null )
			throw new IllegalArgumentException( t.getMessage() );

		setValue( text.length() > 0 ? text : ExtendedPropertyEditor.EMPTY_VALUE );
	}
}
