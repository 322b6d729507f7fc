/*
 * Editor context that also exposes the current selection when the owner's property is a
 * ComponentSelection, and null otherwise; owner.property is read at each call, not at
 * construction.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

@SuppressWarnings({"ClassHasNoToStringMethod"})
class ValueEditorContext
	extends PropertyEditContext
{
	final CellEditorContext owner;

	ValueEditorContext( CellEditorContext owner, FormProject designContext, FormModelContext context,
		FormObject baseObject, Object value, String propertyName, boolean bindable, boolean readOnly )
	{
		super( designContext, context, baseObject, value, propertyName, bindable, readOnly );
		this.owner = owner;
	}

	@Override
	public Object getContextValue() {
		return (owner.property instanceof ComponentSelection)
			? ((ComponentSelection)owner.property).getSelection()
			: null;
	}
}
