package com.garvodor;

/**
 * Text property editor that shows an empty text for a {@code null} value
 * and sets the default value for an empty text.
 */
public class NullableTextEditor
	extends BaseEditor
{
	@Override
	public String getAsText() {
		// A null value shows as empty text.
		return (getValue() == null) ? "" : super.getAsText();
	}

	@Override
	public void setAsText( String text ) {
		// Empty or null text stores DEFAULT_VALUE, never null. onTextChanged runs only for
		// non-empty text and before setValue, so during the hook getValue() still returns the old
		// value.
		if( text == null || text.length() <= 0 )
			setValue( DEFAULT_VALUE );
		else {
			onTextChanged( text );
			setValue( text );
		}
	}

	/**
	 * Called with the new non-empty text before it is set as the new value.
	 * This implementation does nothing.
	 *
	 * @param text new text value
	 */
	protected void onTextChanged( String text ) {
	}
}
