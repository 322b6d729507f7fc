/*
 * Unchecked IllegalStateException subtype that carries only a message.
 */
package com.garvodor;

class FormStateException extends IllegalStateException
{
	public FormStateException( String message ) {
		super( message );
	}
}
