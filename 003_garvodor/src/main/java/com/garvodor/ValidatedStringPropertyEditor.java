/*
 * String property editor that checks every text entry with a Choices validator before storing it,
 * and turns empty text into the default value. getEditor gives a fresh editor that shares the same
 * validator.
 */
package com.garvodor;

import java.beans.PropertyEditor;

/**
 * String editor that uses a {@link Choices}.
 */
public class ValidatedStringPropertyEditor
	extends BaseEditor
	implements EditorProvider
{
	private final Choices<String> validator;

	public ValidatedStringPropertyEditor(Choices<String> theValidator) {
		validator = theValidator;
	}

    /**
     * Each call builds a new editor that shares the validator.
     */
    @Override
    public PropertyEditor getEditor() {
        return new ValidatedStringPropertyEditor(validator);
    }

	@Override
    public String getAsText() {
        Object value = getValue();
		return value instanceof String ? (String) value : "";
	}

	/**
	 * A non-null status rejects the text with its message and leaves the value unchanged.
	 */
	@Override
    public void setAsText(String text) {
		Status status = validator.validate(text);
		if (status != null) {
			throw new IllegalArgumentException(status.getMessage());
		}
		setValue(text.length() > 0 ? text : FormPropertyEditor.DEFAULT_VALUE);
	}
}
