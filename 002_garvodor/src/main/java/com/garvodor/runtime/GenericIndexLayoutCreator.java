package com.garvodor.runtime;

import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

/**
 * Layout creator for containers whose layout manager is not set by the form
 * ({@link GenericIndexLayout}, JToolBar): the container keeps its own layout
 * manager and the children are added in their order without constraints.
 */
class GenericIndexLayoutCreator
	extends AbstractLayoutCreator
{
	@Override
	public LayoutManager createLayoutManager( Container container, FormLayoutManager layoutManager ) {
		return null;
	}

	@Override
	public void addComponentToContainer( Container container, Component comp, Object constraints, int index, FormLayoutConstraints formConstraints ) {
		container.add( comp, index );
	}
}
