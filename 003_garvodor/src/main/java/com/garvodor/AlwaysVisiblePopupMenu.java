/*
 * Popup menu that always reports itself visible and closes its owning combo box's popup on Enter
 * or Escape.
 */
package com.garvodor;

import java.awt.event.KeyEvent;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

class AlwaysVisiblePopupMenu extends JPopupMenu {

    final PopupComboBox owner;

    AlwaysVisiblePopupMenu(PopupComboBox owner) {
        this.owner = owner;
    }

    @Override
    public boolean isVisible() {
        // always visible while displayed as a popup
        return true;
    }

    @Override
    protected boolean processKeyBinding(
            KeyStroke ks,
            KeyEvent e,
            int condition,
            boolean pressed)
    {
        // Existing key bindings run first, so only presses they leave unconsumed can close the
        // popup; key releases fall through and return false.
        if (super.processKeyBinding(ks, e, condition, pressed)) {
            return true;
        }
        if (pressed) {
            int keyCode = e.getKeyCode();
            if (keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_ESCAPE) {
                owner.setPopupVisible(false);
                return true;
            }
        }
        return false;
    }
}
