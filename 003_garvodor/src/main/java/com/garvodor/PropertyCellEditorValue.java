package com.garvodor;

import com.garvodor.model.FormObject;

/**
 * Edit context that provides the default value of the property
 * currently edited in the property cell editor.
 */
class PropertyCellEditorValue
	extends PropertyEditContext
{
	final PropertyCellEditor editor;

	/**
	 * Reads editor.currentProperty on each call, so the default follows the property currently
	 * edited.
	 */
	PropertyCellEditorValue( PropertyCellEditor editor, FormProject project, DesignContext designContext,
			FormObject object, Object currentValue, String propertyName,
			boolean allowNull, boolean allowDynamic )
	{
		super( project, designContext, object, currentValue, propertyName, allowNull, allowDynamic );
		this.editor = editor;
	}

	/**
	 * Only a ComponentProperty provides a default; other property kinds give null.
	 */
	@Override
	public Object getDefaultValue() {
		return (editor.currentProperty instanceof ComponentProperty)
			? ((ComponentProperty)editor.currentProperty).getDefaultValue()
			: null;
	}
}
