package com.garvodor;

import javax.swing.DefaultCellEditor;

class TextEditorDelegate
	extends DefaultCellEditor.EditorDelegate
	implements Choices
{
	final TextField textField = new TextField();
	Choices<String> validator;
	final PropertyCellEditor owner;

	TextEditorDelegate(PropertyCellEditor owner) {
		owner.super();
		this.owner = owner;
		textField.setBorder(PropertyCellEditor.PADDED_ERROR_BORDER);
		textField.setValidator(this);
	}

	@Override
	public void setValue(Object val) {
		textField.setText(val != null ? val.toString() : "");
		textField.selectAll();
		textField.setCaretPosition(0);
	}

	@Override
	public Object getCellEditorValue() {
		String str = textField.getText();
		// An empty field yields null rather than an empty string.
		return (str != null && str.length() > 0) ? str : null;
	}

	void setValidator(Choices<String> v) {
		validator = v;
	}

	public Status validateText(String text) {
		// A set validator fully replaces the default check.
		if (validator != null)
			return validator.validate(text);
		try {
			// Validity means setAsText accepts the text; any exception becomes an ErrorMessage,
			// and null means valid.
			owner.propertyEditor.setAsText(text);
		} catch(Exception e) {
			return new ErrorMessage(e.getMessage(), e);
		}
		return null;
	}

	@Override
	public Status validate(Object value) {
		return validateText((String)value);
	}
}
