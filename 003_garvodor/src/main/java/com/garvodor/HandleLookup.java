package com.garvodor;

import java.awt.event.MouseEvent;

import javax.swing.Action;

/**
 * Maps pointer events to an action.
 */
public interface HandleLookup
{
	ActionGroup getHandle(MouseEvent evt);

    /**
     * Returns the action for the event. getHandle gives the group for the same event.
     */
    Action getAction(MouseEvent evt);
}
