package com.garvodor;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * The layer of the design view that shows the form's popup menus.
 */
public interface PopupContainer
{
	void addPopup( Component popup );
	void removePopup( Component popup );

	/**
	 * Shows the (menu's) popup menu at x, y of the design view; update and move place a shown
	 * one again (update also after its items changed).
	 */
	void showPopup( JPopupMenu popup, int x, int y );
	void updatePopup( JPopupMenu popup, int x, int y );
	void movePopup( JPopupMenu popup, int x, int y );
	void hidePopup( JPopupMenu popup );
}
