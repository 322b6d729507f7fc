package com.garvodor;

/**
 * Subclass of ElementHandle with keyboard focus enabled.
 *
 */
public abstract class AbstractToolPanel extends ElementHandle
{
	/**
	 * Set here so every subclass instance can take keyboard focus.
	 */
	protected AbstractToolPanel() {
		setFocusable( true );
	}
}
