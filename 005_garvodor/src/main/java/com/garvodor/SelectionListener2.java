package com.garvodor;

import java.util.EventListener;

/**
 * Listener which is called if {@link SelectionModel} changes.
 */
public interface SelectionListener2
	extends EventListener
{
	/**
	 * Called after every fired change. addSelection and removeSelection fire even when nothing
	 * changed.
	 */
	public void selectionChanged( SelectionEvent ev );
}
