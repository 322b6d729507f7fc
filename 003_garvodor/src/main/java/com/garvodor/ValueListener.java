/*
 * A listener with a single callback that receives a ValueEvent.
 */
package com.garvodor;

import java.util.EventListener;

public interface ValueListener
    extends EventListener
{
    void valueChanged2(ValueEvent event);
}
