/*
 * Adapts a ConstraintProperty to the bean PropertyEditor API. Each text, tag, tooltip, format,
 * name and node query casts the editor's current value to V and asks the property. Edits flow back
 * the other way, either parsed from text or built from selected tags, and are stored with
 * setValue. The editor also serves as its own validator.
 */
package com.garvodor;

import java.awt.Component;
import java.beans.PropertyEditor;

/**
 * The property editor for {@link ConstraintProperty}s.
 */
final class ConstraintPropertyEditor<C, V, F>
	extends BasePropertyEditor
	implements CustomEditorProvider, Validator2
{
	private final ConstraintProperty<C, V, F> property;

	ConstraintPropertyEditor(ConstraintProperty<C, V, F> property) {
		this.property = property;
	}
	
	@Override
	public PropertyEditor createEditor() {
		// Returns a new editor over the same property rather than this one, so each caller holds
		// its own current value.
		return new ConstraintPropertyEditor<>(property);
	}

	@Override
	public FormNode getFormNode() {
		return property.nodeFor((V) getValue());
	}

	@Override
	public String getAsText() {
		return property.textFor((V) getValue());
	}

	@Override
	public void setAsText(String text) {
		// Surrounding whitespace is dropped before parsing, so " 5 " and "5" give the same value.
		// The text must be non-null.
		setValue(property.parseValue(text.trim()));
	}
	
	@Override
	public String[] getTags() {
		return property.getTags();
	}
	
	@Override
	public String[] getTagLabels() {
		return property.getTagLabels();
	}
	
	@Override
	public String[] getTagTooltips() {
		return property.getTagTooltips();
	}
	
	@Override
	public String[] getSelectedTags() {
		return property.tagsFor((V) getValue());
	}
	
	@Override
	public void setSelectedTags(String[] selected) {
		// Selected tags are parsed by ArrayParser first and then combined into one value by the
		// property.
		setValue(property.valueFromTags(ArrayParser.parse(selected)));
	}

	@Override
	public String getToolTipText() {
		return property.tooltipFor((V) getValue());
	}
	
	@Override
	public String getFormat() {
		return property.formatFor((V) getValue());
	}
	
	@Override
	public String getName() {
		return property.nameFor((V) getValue());
	}
	
	@Override
	public Validator2<String> getValidator() {
		return this;
	}
	
	public Status validateText(String text) {
		return property.validateText(text);
	}
	
	@Override
	public boolean supportsCustomEditor() {
		return property.supportsCustomEditor();
	}
	
	@Override
	public Component getCustomEditor() {
		return property.getCustomEditor();
	}

	@Override
	public Status validate(Object text) {
		// Casts the input to String, so a non-String argument throws ClassCastException.
		return validateText((String) text);
	}
}
