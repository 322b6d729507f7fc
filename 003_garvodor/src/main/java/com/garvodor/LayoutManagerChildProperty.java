/*
 * Exposes layout-manager properties read from the container's current layout. getValue2 unwraps
 * the layout node and any FormDesigner delegate, so inherited getValue reads the real layout
 * object.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.beans.PropertyDescriptor;

class LayoutManagerChildProperty
	extends ComponentProperty
{
	LayoutManagerChildProperty(DesignContext designer, FormLayoutManager layoutManager,
							   ContainerNode layoutSource, PropertyDescriptor descriptor)
	{
		super( designer, layoutManager, layoutSource, descriptor );
	}

	LayoutManagerChildProperty(DesignContext designer) {
		super( designer );
	}

	@Override
	public Object getValue2() {
		// The value given to the constructor must be a ContainerNode, or this cast fails.
		ContainerNode layoutSource = (ContainerNode) super.getValue2();

		// get instance of the layout manager
		Object layout = layoutSource.getLayout();
		layout = ComponentHelpers.unwrap( (LayoutNode) layout );

		// unwrap FormDesigner instance
		if (layout instanceof FormDesigner)
			layout = ((FormDesigner)layout).getDelegate();

		return layout;
	}
}
