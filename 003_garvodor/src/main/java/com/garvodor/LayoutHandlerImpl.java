package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * The layout part of a GroupLayout container's handler: nests components into a new GroupLayout
 * panel in their place.
 */
class LayoutHandlerImpl
	extends LayoutHandler
{
	private final GroupLayoutManager manager;

	LayoutHandlerImpl( GroupLayoutManager manager ) {
		this.manager = manager;
	}

	@Override
	public boolean acceptsComponents( FormComponent[] components ) {
		return manager.acceptsDrop( components );
	}

	@Override
	public String getLayoutName() {
		return "GroupLayout";
	}

	@Override
	public void nestComponents( FormComponent[] components, int modifiers ) {
		manager.wrapInContainer( components, -1 );
	}
}
