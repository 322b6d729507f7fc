/*
 * On a close request, hides and then disposes the window it was given.
 */
package com.garvodor;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler extends WindowAdapter {
    final Window window;
    final FormWindowManager manager;

    WindowCloseHandler(FormWindowManager formWindowManager, Window window) {
        this.manager = formWindowManager;
        this.window = window;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        window.setVisible(false);
        window.dispose();
    }
}
