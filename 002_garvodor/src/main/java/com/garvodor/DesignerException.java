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

	/**
	 * The message of a Java-editor error key (see JavaEditorStrings), filled with params.
	 */
	public DesignerException(int key, Object... params) {
		super(JavaEditorStrings.format(key, params));
	}
}
