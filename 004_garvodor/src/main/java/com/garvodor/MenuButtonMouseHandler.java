package com.garvodor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * Fires the menu button click immediately when the mouse is released.
 */
class MenuButtonMouseHandler
	extends MouseAdapter {
    /**
     * When set, the next release inside the button closes the menu without clicking. It is reset
     * by that release.
     */
    boolean suppressClick;
    private final AbstractButton button;

    public MenuButtonMouseHandler(AbstractButton button) {
        // Required because mouseEntered casts the button to MenuElement.
        assert button instanceof MenuElement;
        this.button = button;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        // Coordinates are taken as button-relative. A release outside the bounds neither closes
        // the menu nor clicks, so dragging off the button cancels.
        if (x >= 0 && x < button.getWidth() &&
                y >= 0 && y < button.getHeight()) {
            // close menu
            MenuSelectionManager.defaultManager().clearSelectedPath();

            // fire button click
            if (!suppressClick)
                button.doClick(0 /*pressTime*/);
            // Reset even when the click was suppressed, so only one click is ever skipped.
            suppressClick = false;
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // make button selected in menu

        MenuSelectionManager manager = MenuSelectionManager.defaultManager();
        MenuElement[] path = manager.getSelectedPath();
        // An empty path means no menu is showing, so there is nothing to select.
        if (path.length > 0) {
            Component popup = button.getParent();
            int popupIndex = MenuPathUtil.findPopup(path, popup);
            if (popupIndex < 0) {
                // if moving from arrow sub menu button back to parent menu,
                // then findPopup(path) does not find popup because path contains
                // a JPopupMenu descendant for the sub menu, but not for the
                // parent menu
                popupIndex = MenuPathUtil.findPopup(path, popup.getParent());
                if (popupIndex >= 0) {
                    // add parent popup to path
                    path = MenuPathUtil.subPathWith(path, popupIndex, (MenuElement) popup);
                    popupIndex++; // popup is one element later
                }
            }
            // Cuts the path after the popup and appends the button, making the button the selected
            // leaf.
            if (popupIndex >= 0)
                manager.setSelectedPath(MenuPathUtil.subPathWith(path, popupIndex, (MenuElement) button));
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // make no button selected (let parent menu select child menu)
        MenuSelectionManager manager = MenuSelectionManager.defaultManager();
        MenuElement[] path = manager.getSelectedPath();
        // A path of a single element is left unchanged.
        if (path.length > 1)
            manager.setSelectedPath(MenuPathUtil.parentPath(path));
    }
}
