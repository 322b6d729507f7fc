/*
 * Supplies no layout manager for a menu bar; the other creator steps are inherited from
 * AbstractLayoutCreator.
 */
package com.garvodor.runtime;

import com.garvodor.model.FormLayoutManager;

import java.awt.Container;
import java.awt.LayoutManager;

/**
 * Layout creator for swing menus.
 */
class JMenuBarCreator
	extends AbstractLayoutCreator
{
	@Override
	public LayoutManager createLayoutManager( Container container, FormLayoutManager layoutManager ) {
		return null;
	}
}
