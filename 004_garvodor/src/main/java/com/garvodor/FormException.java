package com.garvodor;

/**
 * Checked exception for form errors; a message is optional.
 */
public class FormException
	extends Exception
{
	/**
	 * Constructs a new <code>FormException</code> with {@code null}
	 * as its error detail message.
	 */
	public FormException() {
	}

	/**
	 * Constructs a new <code>FormException</code> with the specified
	 * detail message.
	 *
	 * @param s the detail message.
	 */
	public FormException( String s ) {
		super( s );
	}
}
