package com.garvodor;

import com.jgoodies.forms.layout.PrototypeSize;

/**
 * Text field for editing the prototype string of a prototype size.
 */
public class PrototypeTextField
	extends ValidatingTextField
	implements Validator2
{
	public PrototypeTextField() {
		// An empty prototype is marked as invalid while the field is empty.
		setRequired(true);

		setValidator(this);
	}

	public PrototypeSize getPrototypeSize() {
		// The text is used as typed, including when it is empty.
		return new PrototypeSize(getText());
	}

	public void setPrototypeSize(PrototypeSize prototypeSize) {
		setText(prototypeSize.getPrototype());
	}

	// rejects commas, colons and single quotes
	public Status validateText(String text) {
		// A null result means the text is accepted. Empty text passes.
		if (text.indexOf(',') >= 0 || text.indexOf(':') >= 0 || text.indexOf('\'') >= 0)
			return SimpleStatus.ILLEGAL_CHARACTER;
		else
			return null;
	}

	@Override
	public Status validate(Object value) {
		// The value must be a String.
		return validateText((String) value);
	}
}
