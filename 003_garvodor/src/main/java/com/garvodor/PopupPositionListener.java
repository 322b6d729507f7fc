package com.garvodor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Handle situations when parent menu is moving. In this case
 * JPopupMenu must move as well
 */
class PopupPositionListener extends ComponentAdapter {
    final PopupMenuSupport menuSupport;

    PopupPositionListener( PopupMenuSupport menuSupport ) {
        this.menuSupport = menuSupport;
    }

    /**
     * Both a move and a resize change the popup offset, so both recompute it.
     */
    public void componentMoved(ComponentEvent e) {
        menuSupport.updatePosition();
    }

    public void componentResized(ComponentEvent e) {
        menuSupport.updatePosition();
    }
}
