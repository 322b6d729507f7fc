/*
 * Receives a SelectionEvent when a selection changes.
 */
package com.garvodor;

import java.util.EventListener;

public interface SelectionListener
	extends EventListener
{
	void selectionChanged(SelectionEvent e);
}
