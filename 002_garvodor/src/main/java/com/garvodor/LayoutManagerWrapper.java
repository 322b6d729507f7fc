package com.garvodor;

import java.awt.Container;
import java.awt.LayoutManager;

/**
 * {@link ValueEditor} of an AWT layout manager.
 */
class LayoutManagerWrapper
	implements ValueEditor
{
	private LayoutManager layout;

	LayoutManagerWrapper( LayoutManager layout ) {
		this.layout = layout;
	}

	@Override
	public Object getValue() {
		return layout;
	}

	/**
	 * Installs another layout manager in the container.
	 */
	@Override
	public void setValue( ComponentWrapper2 container, Object value ) {
		layout = (LayoutManager) value;
		((Container) container.getComponent()).setLayout( layout );
	}
}
