/*
 * Read-only property editor that shows a value as text in a non-editable field, with a black
 * background in dark mode and white otherwise. setValue passes the value to applyValue and then
 * shows the editor's text, but only for editors that aren't paintable. The tool tip comes from
 * editors that are HelpProviders, and requestFocus refuses focus.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.awt.Color;
import java.beans.PropertyEditor;

import javax.swing.JComponent;

class TextValueEditor extends PropertyEditorField {
	private final HintTextField textField;
	final NullableValueField propertyPanel;

	TextValueEditor(NullableValueField panel, PropertyEditor editor) {
		super(panel, editor);
		propertyPanel = panel;

		textField = new ValueDisplayField(this, panel);
		textField.setEditable(false);
		textField.setBackground(SwingHelper.isDarkMode() ? Color.BLACK : Color.WHITE);
	}

	@Override
	JComponent getComponent() {
		return textField;
	}

	@Override
	boolean requestFocus() {
		return false;
	}

	@Override
	Object getValue() {
		return editor.getValue();
	}

	@Override
	void setValue(Object oldValue) {
		applyValue(oldValue);

		String text = null;
		if(!editor.isPaintable()) {
			text = editor.getAsText();
			// When the editor gives null or empty text, the value's toString is used, or
			// FormObject.NULL_VALUE's when the value is null; an editor returning "" for 5 shows
			// "5".
			if(text == null || text.length() == 0)
				text = (oldValue != null) ? oldValue.toString() : FormObject.NULL_VALUE.toString();
		}
		textField.setText(text);
		// Set to null for other editors, so an earlier editor's tool tip doesn't stay.
		textField.setToolTipText(
			editor instanceof HelpProvider
				? ((HelpProvider)editor).getToolTipText()
				: null);
		textField.repaint();
	}
}
