package com.garvodor;

/**
 * Listener that is told when a form of a designer changed.
 */
public interface FormListener
{
	void formChanged( DesignContext context );
}
