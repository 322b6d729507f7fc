package com.garvodor;

/**
 * Checked exception, so callers must catch or declare it.
 */
public class DesignerException
	extends Exception
{
	public DesignerException() {
	}

	public DesignerException(String message) {
		super(message);
	}
}
