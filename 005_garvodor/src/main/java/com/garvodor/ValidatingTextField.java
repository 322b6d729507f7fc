package com.garvodor;

/**
 * A {@link TextField} that may carry a message of its own for the empty state
 * (its validator repaints the field when it becomes empty or non-empty).
 */
public class ValidatingTextField
	extends TextField
{
	private String customMessage;

	public ValidatingTextField() {
	}

	public ValidatingTextField( int columns ) {
		setColumns( columns );
	}

	/** Returns the message for the empty field, or null to use the validator's message. */
	public String getCustomMessage() {
		return customMessage;
	}
}
