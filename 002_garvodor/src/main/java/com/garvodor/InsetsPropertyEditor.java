package com.garvodor;

/**
 * Property editor for Insets type.
 * Treats an empty string as "0, 0, 0, 0".
 *
 */
public class InsetsPropertyEditor
	extends InsetsPropertyEditor2
{
	/**
	 * Trimming comes first, so whitespace-only text also counts as empty, and null text throws.
	 */
	@Override
	public void setAsText( String text ) {
		// trim string
		text = text.trim();

		// treat empty string as "0, 0, 0, 0"
		if( text.length() == 0 )
			text = "0, 0, 0, 0";

		super.setAsText( text );
	}
}
