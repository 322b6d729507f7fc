package com.garvodor;

/**
 * Base class that enables form mode on construction.
 */
public abstract class AbstractFormPanel
	extends BaseComponent
{
	protected AbstractFormPanel() {
		// Every subclass is in form mode before its own constructor body runs.
		setFormMode( true );
	}
}
