package com.garvodor;

import java.util.EventListener;

/**
 * Listener that a designer notifies about changes of its components (see
 * {@link DesignContext#fireEvent(ChangeEvent2)}).
 */
public interface LayoutChangeListener
	extends EventListener
{
	void handleChange( ChangeEvent2 event );
}
