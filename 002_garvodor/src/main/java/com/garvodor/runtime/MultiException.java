package com.garvodor.runtime;

/**
 * Exception that holds several exceptions, e.g. all exceptions that occurred
 * while loading a form file. The content type of the form file (if known)
 * allows callers to tell an unsupported form type from a damaged file.
 */
public class MultiException
	extends Exception
{
	private final Exception[] exceptions;
	private final String contentType;

	public MultiException( String message, Exception[] exceptions ) {
		this( message, exceptions, null );
	}

	public MultiException( String message, Exception[] exceptions, String contentType ) {
		super( (message != null || exceptions == null || exceptions.length == 0)
			? message
			: exceptions[0].getMessage() );
		this.exceptions = (exceptions != null) ? exceptions : new Exception[0];
		this.contentType = contentType;

		if( this.exceptions.length > 0 && getCause() == null )
			initCause( this.exceptions[0] );
	}

	/**
	 * Returns the exceptions; never null.
	 */
	public Exception[] getExceptions() {
		return exceptions;
	}

	/**
	 * Returns the messages of the exceptions, one per line (or the message of
	 * this exception if there are none).
	 */
	public String getExceptionMessages() {
		if( exceptions.length == 0 )
			return getMessage();

		StringBuilder buf = new StringBuilder();
		for( Exception ex : exceptions ) {
			if( buf.length() > 0 )
				buf.append( '\n' );
			buf.append( (ex.getMessage() != null) ? ex.getMessage() : ex.toString() );
		}
		return buf.toString();
	}

	/**
	 * Returns the content type of the form file, or null if unknown.
	 */
	public String getContentType() {
		return contentType;
	}
}
