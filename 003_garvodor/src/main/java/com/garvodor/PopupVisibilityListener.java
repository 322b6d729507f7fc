package com.garvodor;

import java.awt.EventQueue;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupVisibilityListener implements PopupMenuListener {

    final PopupComboBox combo;

    PopupVisibilityListener(PopupComboBox combo) {
        this.combo = combo;
    }

    /**
     * Replaces any open window so that at most one custom window exists.
     */
    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // open the popup later on the event dispatch thread
        EventQueue.invokeLater(() -> {
            // close any open popup window
            combo.closePopupWindow();
            // create the popup content and open the window
            combo.openPopupWindow();
        });
    }

    /**
     * Hiding the standard popup also closes the custom window.
     */
    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // close any open popup window
        combo.closePopupWindow();
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        // close any open popup window
        combo.closePopupWindow();
    }
}
