/*
 * Window listener that, once a form window has closed, forgets its form creator and then notifies
 * the close handler.
 */
package com.garvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FormWindowCloseListener extends WindowAdapter {
    final FormWindowManager manager;
    final FormCloseHandler closeHandler;

    FormWindowCloseListener(FormWindowManager formWindowManager, FormCloseHandler closeHandler) {
        this.manager = formWindowManager;
        this.closeHandler = closeHandler;
    }

    @Override
    public void windowClosed(WindowEvent event) {
        // The window is removed from the manager's map before onClose runs, so the handler sees
        // the map without it.
        manager.formCreatorsByWindow.remove(event.getWindow());
        closeHandler.onClose();
    }
}
