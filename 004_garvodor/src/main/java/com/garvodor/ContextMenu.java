package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

//---- class ContextMenu ------------------------------------------------------

public class ContextMenu
	extends JPopupMenu
	implements PopupMenuListener
{
	public ContextMenu( ActionGroup actionSource )
	{
		MenuBuilder.populate( this, actionSource );
		addPopupMenuListener( this );
	}

	@Override
	public void show( Component invoker, int x, int y ) {
		// if enabled, show the popup one pixel further down
		if( LayoutSettings.OFFSET_POPUPS )
			y += 1;

		super.show( invoker, x, y );
	}

	@Override
	public void popupMenuWillBecomeVisible( PopupMenuEvent e ) {
		// nothing to do
	}

	/**
	 * Removes the actions from all menu items (and sub menus) when the context menu is closed.
	 */
	@Override
	public void popupMenuWillBecomeInvisible( PopupMenuEvent e ) {
		// clear the menu item actions later on the event queue
		EventQueue.invokeLater( () -> clearActions( getComponents() ) );
	}

	@Override
	public void popupMenuCanceled( PopupMenuEvent e ) {
		// nothing to do
	}

	/**
	 * Runs deferred from popupMenuWillBecomeInvisible because a chosen item's action fires after
	 * the popup is hidden. Clearing at once would strip the action before it runs. Items of a
	 * JMenu are not children of the popup, hence the recursion.
	 */
	private static void clearActions( Component[] components ) {
		for( Component component : components ) {
			if( component instanceof AbstractButton )
				((AbstractButton) component).setAction( null );

			if( component instanceof JMenu )
				clearActions( ((JMenu) component).getMenuComponents() );
		}
	}
}
