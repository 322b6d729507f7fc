package com.garvodor;

import javax.swing.DefaultCellEditor;
import javax.swing.KeyStroke;

class StringArrayEditor
	extends DefaultCellEditor.EditorDelegate
	implements Choices
{
	final StringListField stringField = new StringListField();
	final PropertyCellEditor owner;

	StringArrayEditor(PropertyCellEditor owner) {
		owner.super();
		this.owner = owner;
		stringField.setBorder(PropertyCellEditor.PADDED_ERROR_BORDER);
		stringField.setMultiValue(true);
		stringField.addKeyStroke(KeyStroke.getKeyStroke(' '));
		stringField.addKeyStroke(KeyStroke.getKeyStroke(','));
		stringField.setValidator(this);
		stringField.addActionListener(this);
	}

	@Override
	public void setValue(Object val) {
		// The value must be a String[]; anything else throws ClassCastException.
		stringField.setStrings((String[])val);
	}

	@Override
	public Object getCellEditorValue() {
		return stringField.getStrings(true);
	}

	public Status validateText(String text) {
		// The text argument is ignored; the field's current strings are parsed and pushed as
		// display names. Any exception becomes an ErrorMessage; null means valid.
		try {
			String[] texts = stringField.getStrings(true);
			((FormPropertyEditor)owner.propertyEditor).setDisplayNames(texts);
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
