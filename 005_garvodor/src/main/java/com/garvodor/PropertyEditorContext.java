/*
 * Editing context handed to extended editors while a cell renders. It also carries the renderer
 * and row node; getSelectedComponent returns the node's component only for a ComponentSelection,
 * otherwise null.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

class PropertyEditorContext
	extends PropertyEditContext
{
	final BindingHandle node;
	final PropertyCellRenderer renderer;

	PropertyEditorContext( PropertyCellRenderer renderer, FormProject context, DesignContext context2, FormObject formModel,
		Object rowOwner, String propertyName, boolean binding, boolean readOnly, BindingHandle node )
	{
		super( context, context2, formModel, rowOwner, propertyName, binding, readOnly );
		this.renderer = renderer;
		this.node = node;
	}

	@Override
	public Object getSelectedComponent() {
		return (node instanceof ComponentSelection) ? ((ComponentSelection)node).getComponent() : null;
	}
}
