/*
 * Mouse listener on ActionMenuItem and SmallFontMenuItem that keeps Swing's shared menu selection
 * path in step with the pointer and clicks the button on release. Entering an item rewrites the
 * path so it ends at that item. Exiting drops the last path element. Releasing inside the item
 * clears the path and clicks, unless the item's processMouseEvent already did.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * Mouse handler for ActionMenuItem and SmallFontMenuItem.
 */
class MenuItemMouseHandler
	extends MouseAdapter
{
	private final AbstractButton button;
	/**
	 * Set by the item's processMouseEvent when it has already clicked for the current release;
	 * mouseReleased reads it and resets it.
	 */
	boolean clickPending;

	public MenuItemMouseHandler(AbstractButton b) {
		assert b instanceof MenuElement;
		this.button = b;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		// A release outside the item's bounds, for example after dragging off the item, is
		// ignored.
		if (x < 0 || x >= button.getWidth() || y < 0 || y >= button.getHeight())
			return;

		MenuSelectionManager dm = MenuSelectionManager.defaultManager();
		dm.clearSelectedPath();

		if (!clickPending)
			button.doClick(0);
		clickPending = false;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		MenuSelectionManager msm = MenuSelectionManager.defaultManager();
		MenuElement[] path = msm.getSelectedPath();
		if (path.length > 0) {
			Component parent = button.getParent();
			// If the item's parent panel is not on the path, the panel's own parent is searched
			// and the panel is inserted after it. Example: path [bar, popup], with popup as that
			// parent, gives pos 1 and path [bar, popup, panel]. pos then becomes 2, and the final
			// path is [bar, popup, panel, item].
			int pos = MenuSectionPanel.indexOfComponent(path, parent);
			if (pos < 0) {
				pos = MenuSectionPanel.indexOfComponent(path, parent.getParent());
				if (pos >= 0) {
					path = MenuSectionPanel.pathWithElementAt(path, pos, (MenuElement) parent);
					pos++;
				}
			}
			if (pos >= 0)
				msm.setSelectedPath(MenuSectionPanel.pathWithElementAt(path, pos, (MenuElement) button));
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		MenuSelectionManager msm = MenuSelectionManager.defaultManager();
		MenuElement[] path = msm.getSelectedPath();
		// At least one element is kept; a path with only one element is left unchanged.
		if (path.length > 1)
			msm.setSelectedPath(MenuSectionPanel.trimPath(path));
	}
}
