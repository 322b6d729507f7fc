package com.garvodor;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Listens to a context menu and clears the owner's tool selection when the menu is about to hide,
 * undoing the selection the event handler made when the menu was opened; the other two popup
 * events do nothing.
 */
class PopupCloseListener implements PopupMenuListener {
    final EditorEventHandler handler;

    PopupCloseListener(EditorEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
        // "un-press" the button when the context menu closes
        handler.owner.selectTool(null);
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
