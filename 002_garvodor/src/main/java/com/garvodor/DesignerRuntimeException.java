/*
 * Unchecked designer error, created with or without a message.
 */
package com.garvodor;

public class DesignerRuntimeException
	extends RuntimeException
{
	public DesignerRuntimeException() {
	}

	public DesignerRuntimeException(String message) {
		super(message);
	}

}
