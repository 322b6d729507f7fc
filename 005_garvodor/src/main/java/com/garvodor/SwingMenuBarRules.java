/*
 * Singleton MenuBarRules treating JMenuBar and its subclasses as menu bars, returning a new
 * MenuBarBoundsAdjuster on each call.
 */
package com.garvodor;

import javax.swing.JMenuBar;

/**
 * Menu bar rules for Swing.
 */
public class SwingMenuBarRules
	implements MenuBarRules
{
	public static final SwingMenuBarRules INSTANCE = new SwingMenuBarRules();

	private SwingMenuBarRules() {
	}

	@Override
	public boolean isMenuBar( Class<?> cls ) {
		return JMenuBar.class.isAssignableFrom( cls );
	}

	@Override
	public BoundsAdjuster createBoundsAdjuster() {
		return new MenuBarBoundsAdjuster( this );
	}
}
