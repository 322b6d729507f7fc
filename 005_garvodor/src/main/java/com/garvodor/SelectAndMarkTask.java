/*
 * Runnable that replaces the designer's selection with the given components and, only when a
 * layout update was requested, then marks those same components.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Select/mark components.
 * 
 * @exclude
 */
 class SelectAndMarkTask
	implements Runnable
{
	final DesignContext designer;
	final FormComponent[] components;
	final boolean updateLayout;

	SelectAndMarkTask( DesignContext designer, FormComponent[] components, boolean updateLayout ) {
		this.designer = designer;
		this.components = components;
		this.updateLayout = updateLayout;
	}

	@Override
	public void run() {
		designer.setSelection( components );

		if( updateLayout )
			designer.markComponents( components );
	}
}
