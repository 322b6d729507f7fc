package com.garvodor;

import java.util.EventListener;

/**
 * Listener interface for form events.
 */
public interface FormEventListener
    extends EventListener
{
    /**
     * Called with one change event per invocation.
     */
    public void handleEvent(FormChangeEvent ev);
}
