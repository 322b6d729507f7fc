package com.garvodor;

/**
 * A message key that the form's resource bundle does not hold; the message is the key.
 */
@SuppressWarnings("serial")
public class MissingKeyException
	extends Exception
{
	public MissingKeyException( String key ) {
		super( key );
	}
}
