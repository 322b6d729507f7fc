package com.garvodor;

public class IntegerValidator implements Validator2
{
	private final Class<? extends Number> valueType = Integer.class;

	/**
	 * Test if a string represents an integer. Blank
	 * strings are considered valid.
	 *
	 * Note: blank means zero length.
	 */
	public Status validateText(String text) {

		// blank strings are valid
		if( text == null || text.length() == 0 ) 
			return null;

		try {
			if ( valueType == Integer.class)
			{
				// Only whether parsing succeeds matters; the parsed value is discarded. Values
				// outside the int range, such as "3000000000", are reported as not a valid number.
				Integer.parseInt(text);
			}
			return null;
		} catch ( NumberFormatException e) {
			return new SimpleStatus( "not a valid number", e );
		}
	}

	@Override
	public Status validate( Object value )
	{
		// The value must be a String or null.
		return validateText( (String) value );
	}
}
