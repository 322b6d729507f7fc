/*
 * Listener for form changes, told one event at a time or as a batch.
 */
package com.garvodor;

import java.util.EventListener;

/*
 * Form change listener.
 */
public interface FormChangeBatchListener
	extends EventListener
{
	public void changed( FormChangeEvent change );

	public void changedAll( FormChangeEvent[] changes );
}
