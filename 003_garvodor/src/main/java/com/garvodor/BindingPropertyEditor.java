/*
 * Property editor that shows a binding's display name instead of editable text, and hands out a
 * fresh editor for the same property on request.
 */
package com.garvodor;

import java.beans.PropertyEditor;

/**
 * Property editor for bindings - returned by
 * {@link BindingProperty#createPropertyEditor()}.
 */
class BindingPropertyEditor
	extends BaseEditor
	implements EditorProvider
{
	final BindingProperty property;

	BindingPropertyEditor(BindingProperty property) {
		this.property = property;
	}

	@Override
	public PropertyEditor getEditor() {
		return new BindingPropertyEditor(property);
	}

	@Override
	public BindingExpression getEditorSettings() {
		// The cast requires the current value to be a BindingExpression or null.
		return (BindingExpression) getValue();
	}

	@Override
	public String getAsText() {
		return null;
	}

	@Override
	public String getDisplayText() {
		return BindingUtils.getDisplayName(property.binding);
	}
}
