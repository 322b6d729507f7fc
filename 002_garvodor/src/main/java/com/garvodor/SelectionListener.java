/*
 * Listener interface called with an OwnerEvent when a selection changes.
 */
package com.garvodor;

import java.util.EventListener;

public interface SelectionListener
    extends EventListener
{
    void selectionChanged(OwnerEvent evt);
}
