/*
 * Opens a popup menu next to its button when the button is pressed, for previewing popup menus
 * that cannot be shown as windows on their own.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

class PopupButtonAction implements ActionListener {
    final JPopupMenu popup;
    final JButton sourceButton;
    final FormWindowManager manager;

    PopupButtonAction(FormWindowManager formWindowManager, JPopupMenu popup, JButton sourceButton) {
        this.manager = formWindowManager;
        this.popup = popup;
        this.sourceButton = sourceButton;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Coordinates are relative to the button, so the menu opens 10 pixels right and down from
        // its top-left corner.
        popup.show(sourceButton, 10, 10);
    }
}
