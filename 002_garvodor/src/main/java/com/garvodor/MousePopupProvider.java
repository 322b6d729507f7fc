package com.garvodor;

import java.awt.event.MouseEvent;

/**
 * Provides popup actions based on mouse events.
 */
public interface MousePopupProvider {
	/**
	 * Returns the element that specifies the popup actions for a mouse event.
	 *
	 * @param evt A mouse event.
	 * @return The popup action item, if there is one at the event location.
	 */
	ElementHandle getPopupActionItem( MouseEvent evt );
}
