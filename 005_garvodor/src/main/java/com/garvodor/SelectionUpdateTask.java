/*
 * Runnable that passes a fixed component array to the designer's selectComponents when run, so the
 * selection can be applied later.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Selects the given components.
 * 
 * @exclude
 */
class SelectionUpdateTask
	implements Runnable
{
	final DesignContext designer;
	final FormComponent[] components;

	SelectionUpdateTask( DesignContext designer, FormComponent[] components ) {
		this.designer = designer;
		this.components = components;
	}

	@Override
	public void run() {
		designer.selectComponents( components );
	}
}
