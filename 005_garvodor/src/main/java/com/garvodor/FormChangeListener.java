/*
 * Listener that receives form changes only as an array of events.
 */
package com.garvodor;

import java.util.EventListener;

/*
 * Form change listener.
 */
public interface FormChangeListener
	extends EventListener
{
	public void changed( FormChangeEvent[] changes );
}
