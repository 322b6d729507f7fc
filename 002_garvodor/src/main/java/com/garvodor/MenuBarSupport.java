/*
 * Stateless singleton type filter that accepts JMenuBar and its subclasses. getOptions returns a
 * new MenuBarHandler on each call.
 */
package com.garvodor;

import javax.swing.JMenuBar;

/**
 * Support for JMenuBar.
 */
public class MenuBarSupport
	implements TypeFilter
{
	public final static MenuBarSupport INSTANCE = new MenuBarSupport();

	private MenuBarSupport() {
	}

	@Override
	public boolean accepts( Class<?> beanType ) {
		return JMenuBar.class.isAssignableFrom( beanType );
	}

	@Override
	public MenuBarDropHandler getOptions() {
		return new MenuBarHandler(this);
	}
}
