package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.beans.PropertyDescriptor;

/**
 * The object selection for a property of a layout manager.
 * Returns the delegate of a {@link LayoutContainerBase} instead of the
 * container base itself.
 */
class LayoutSelection
	extends ComponentSelection
{
	LayoutSelection( DesignContext form, FormLayoutManager layout, ContainerNode block, PropertyDescriptor propertyDescriptor ) {
		super( form, layout, block, propertyDescriptor );
	}

	LayoutSelection( DesignContext form ) {
		super( form );
	}

	@Override
	public Object getObject() {
		// super.getObject() must be a ContainerNode, otherwise the cast fails.
		ContainerNode ctx = (ContainerNode) super.getObject();
		Object constraints = NodeUtils.getConstraints( ctx.getNode() );
		// Exposes the wrapped delegate instead of the wrapper. Other constraints, including null,
		// are returned as they are.
		if( constraints instanceof LayoutContainerBase )
			return ((LayoutContainerBase)constraints).getDelegate();
		return constraints;
	}
}
