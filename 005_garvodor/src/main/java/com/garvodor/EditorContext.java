/*
 * Property-edit context that reads editability and null state from the owning PropertyEditorPanel
 * each time it is asked, so later changes to the panel's editable flag or editor show through
 * without a new context.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

/**
 * @exclude
 */
class EditorContext
	extends PropertyEditContext
{
	final PropertyEditorPanel owner;

	EditorContext( PropertyEditorPanel owner, ContextItem contextItem, DesignContext designer,
				   FormObject component, Object propertyDesc, String componentName,
				   boolean componentNameFixed, boolean propertyNameFixed )
	{
		super( contextItem, designer, component, propertyDesc, componentName,
			componentNameFixed, propertyNameFixed );
		this.owner = owner;
	}

	@Override
	public boolean isEditable() {
		return owner.editable;
	}

	@Override
	public boolean isReadOnly() {
		return !owner.editable;
	}

	@Override
	public boolean isValueNull() {
		// Reports false when the panel has no value editor.
		return (owner.valueEditor != null &&
			owner.valueEditor.editor.getValue() == null);
	}
}
