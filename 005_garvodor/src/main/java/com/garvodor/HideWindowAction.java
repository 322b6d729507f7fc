/*
 * Hides a window when triggered; setVisible(false) does not dispose it, so the window remains
 * available to be shown again.
 */
package com.garvodor;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideWindowAction implements ActionListener {
    final Window window;
    final FormWindowManager manager;

    HideWindowAction(FormWindowManager formWindowManager, Window window) {
        this.manager = formWindowManager;
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.setVisible(false);
    }
}
