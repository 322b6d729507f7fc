/*
 * Callback that receives a whole batch of form model change events in a single call.
 */
package com.garvodor;

import java.util.EventListener;

public interface FormChangeListener
	extends EventListener
{
	void onChange( FormModelEvent[] events );
}
