package com.garvodor;

import java.util.EventListener;

/**
 * Listener that is notified about form changes.
 */
public interface FormChangeListener2
	extends EventListener
{
	/**
	 * Called with a single change.
	 */
	void onChange( FormChangeEvent event );

	/**
	 * Called with a batch of changes.
	 */
	void onChanges( FormChangeEvent[] events );
}
