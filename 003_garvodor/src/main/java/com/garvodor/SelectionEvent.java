/*
 * Carries the changed ComponentSelection as the event source; getSelection casts it back.
 */
package com.garvodor;

import java.util.EventObject;

public class SelectionEvent
	extends EventObject {
	public SelectionEvent(ComponentSelection selection) {
		super(selection);
	}

	public ComponentSelection getSelection() {
		return (ComponentSelection) source;
	}
}
