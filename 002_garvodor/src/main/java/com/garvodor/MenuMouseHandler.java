package com.garvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * Mouse handler of a button inside a menu tool bar: hovering adds the button to the selected menu
 * path (as a menu item would), leaving removes it again unless the button is armed.
 */
class MenuMouseHandler
	extends MouseAdapter
{
	final MenuItemElement element;
	boolean armed;

	MenuMouseHandler( MenuItemElement element ) {
		this.element = element;
	}

	@Override
	public void mouseEntered( MouseEvent e ) {
		MenuSelectionManager manager = MenuSelectionManager.defaultManager();
		MenuElement[] selectedPath = manager.getSelectedPath();
		if( selectedPath.length == 0 )
			return;

		int index = MenuToolBar.indexOfComponent( selectedPath, element.getParent() );
		if( index >= 0 )
			manager.setSelectedPath( MenuToolBar.insertElementAt( selectedPath, index, element ) );
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		if( armed )
			return;

		MenuSelectionManager manager = MenuSelectionManager.defaultManager();
		MenuElement[] selectedPath = manager.getSelectedPath();
		if( selectedPath.length > 1 && selectedPath[selectedPath.length - 1] == element )
			manager.setSelectedPath( MenuToolBar.removeLastElement( selectedPath ) );
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		armed = true;
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		armed = false;
	}
}
