/*
 * When the mouse enters this toolbar item while a menu path is open, it inserts the item into that
 * path at the position found for the item's parent.
 */
package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

class MenuHoverListener
	extends MouseAdapter
{
	final MenuToolBar menuItem;

	MenuHoverListener( MenuToolBar menuItem ) {
		this.menuItem = menuItem;
	}

	@Override
	public void mouseEntered( MouseEvent e ) {
		MenuSelectionManager manager = MenuSelectionManager.defaultManager();
		MenuElement[] selectedPath = manager.getSelectedPath();
		if( selectedPath.length > 0 ) {
			int index = MenuToolBar.indexOfComponent(selectedPath, menuItem.getParent() );
			// A negative index means the parent is not on the open path, so the selection is left
			// alone.
			if( index >= 0 ) {
				MenuElement[] newPath = MenuToolBar.insertElementAt( selectedPath, index, menuItem );
				manager.setSelectedPath( newPath );
			}
		}
	}
}
