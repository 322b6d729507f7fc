package com.garvodor;

/**
 * A validator to check if a value is a valid number.
 *
 */
public class NumberValidator
	implements Validator2
{
	/**
	 * The number type.
	 */
	private final Class<? extends Number> numberType = Integer.class;

	/**
	 * Checks whether the given string is a valid number.
	 *
	 * @param value the value to validate.
	 * @return an error result, or <code>null</code> if the value is valid.
	 */
	public Status validateNumber( String value ) {
		// null and "" are accepted
		if( value == null || value.length() == 0 )
			return null;

		// numberType is always Integer.class, so every non-empty value is parsed. Text beyond int
		// range, such as "3000000000", is rejected.
		try {
			if( numberType == Integer.class )
				Integer.parseInt( value );
		} catch( NumberFormatException ex ) {
			return new Status2( "not a valid number", ex );
		}

		return null;
	}

	@Override
	public Status validate( Object value ) {
		// Non-String values fail the cast with ClassCastException. null passes the cast and is
		// accepted.
		return validateNumber( (String) value );
	}
}
