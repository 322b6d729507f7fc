/*
 * Resolves the container and layout manager through ComponentAdapters, and layers
 * ComponentHandler2 checks onto class acceptance and mouse presses.
 */
package com.garvodor;

import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;

abstract class ContainerBackedComponent extends AbstractContainerEditPolicy implements ComponentProvider {
	@Override
	public Container getContainer() {
		return ComponentAdapters.unwrapContainer(getRawContainer());
	}

	@Override
	public LayoutManager getLayoutManager() {
		return ComponentAdapters.unwrapLayout(getRawLayout());
	}

	@Override
	public boolean acceptsClass(Class<?> cls) {
		// The && short-circuits, so ComponentHandler2 is consulted only when the superclass
		// already accepts.
		return super.acceptsClass(cls) && ComponentHandler2.accepts(this, cls);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		ComponentHandler2.handleMousePressed(this, e);
		super.mousePressed(e);
	}

}
