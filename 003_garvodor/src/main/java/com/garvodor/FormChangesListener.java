package com.garvodor;

import java.util.EventListener;

/**
 * Listener that is notified about form changes.
 */
public interface FormChangesListener
	extends EventListener
{
	/**
	 * Receives a whole batch of changes in one call.
	 */
	void onChanges2( FormChangeEvent[] events );
}
