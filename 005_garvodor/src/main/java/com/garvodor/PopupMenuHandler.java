/*
 * Callbacks for popup menus: a check whether one may open, plus open, drag, release and close
 * notifications.
 */
package com.garvodor;

import javax.swing.JPopupMenu;

public interface PopupMenuHandler {
	void popupOpened( JPopupMenu popup, int x, int y );

	void popupClosed( JPopupMenu popup );

	boolean isPopupAllowed( JPopupMenu popup );

	void popupDragged( JPopupMenu popup, int x, int y );

	void popupReleased( JPopupMenu popup, int x, int y );
}
