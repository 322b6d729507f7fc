/*
 * Interface through which popup menus are shown, hidden, moved and updated at x, y positions, and
 * their visibility queried.
 */
package com.garvodor;

import javax.swing.JPopupMenu;

/*
 * handles displaying popup menus
 */
public interface PopupHost
{
    void showPopup( JPopupMenu popup, int x, int y );

    void hidePopup( JPopupMenu popup );

    boolean isPopupVisible( JPopupMenu popup );

    void movePopup( JPopupMenu popup, int x, int y );

    void updatePopup( JPopupMenu popup, int x, int y );
}
