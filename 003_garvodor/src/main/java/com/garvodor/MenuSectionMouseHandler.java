/*
 * Mouse listener for a MenuSectionPanel. On entry it cuts the menu selection path after the
 * panel's parent and appends the panel, so the panel becomes selected and any item deeper in the
 * path is dropped.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * Handles mouse entering menu sections to update the selected path.
 */
class MenuSectionMouseHandler
	extends MouseAdapter
{
	final MenuSectionPanel owner;

	MenuSectionMouseHandler(MenuSectionPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		MenuSelectionManager msm = MenuSelectionManager.defaultManager();
		MenuElement[] path = msm.getSelectedPath();
		if (path.length > 0) {
			int pos = MenuSectionPanel.indexOfComponent(path, owner.getParent());
			// Nothing changes when no menu path is selected or when the panel's parent is not on
			// the path.
			if (pos >= 0)
				msm.setSelectedPath(MenuSectionPanel.pathWithElementAt(path, pos, owner));
		}
	}
}
