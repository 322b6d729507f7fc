package com.garvodor;

import java.io.IOException;

/**
 * A checked exception that is thrown during load of a form file.
 *
 */
public class FormLoadException
	extends IOException
{
	/**
	 * The form file content type that is not supported.
	 */
	public final String contentType;

	public FormLoadException( String message, String contentType ) {
		super( message );
		// Lets callers tell an unsupported content type apart from other load failures.
		this.contentType = contentType;
	}

	/**
	 * A licence failure: its message is the hidden string {@code messageId}, {@code code} the failed step.
	 */
	public FormLoadException( int messageId, int code ) {
		this( StringPool.get( messageId, code ), null );
	}
}
