package com.garvodor;

import java.awt.Component;
import java.awt.EventQueue;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Popup menu that is connected to an ActionGroup.
 * 
 */
public class ActionPopupMenu
	extends JPopupMenu
	implements Runnable, PopupMenuListener
{
	/**
	 * Create a new popup menu connected to the given ActionGroup.
	 * 
	 * @param actionGroup ActionGroup with children
	 */
	public ActionPopupMenu( ActionGroup actionGroup )
	{
		// Filled once. No listener is added to the group, so later changes to the group are not
		// shown in this popup.
		ActionMenu.addGroupItems( this, actionGroup );
		addPopupMenuListener( this );
	}

	@Override
	public void show( Component invoker, int x, int y )
	{
		// on Mac, move menu a pixel down
		if( PlatformInfo.IS_MAC_OS_X )
			y++;

		super.show( invoker, x, y );
	}

	public void popupMenuWillBecomeVisible( PopupMenuEvent e )
	{
	}

	/**
	 * Runs on every close, including cancel, so after closing the items no longer carry their
	 * actions.
	 */
	public void popupMenuWillBecomeInvisible( PopupMenuEvent e )
	{
		// The menu items hold references to their actions (and the actions to the
		// menu items via listeners). Remove the actions later, after pending events
		// (e.g. the action event of the chosen menu item) have been dispatched.
		EventQueue.invokeLater( this );
	}

	public void popupMenuCanceled( PopupMenuEvent e )
	{
	}

	/**
	 * Removes the actions from all menu items.
	 */
	public void run()
	{
		// remove any actions associated with menu items
		clearMenuActions( getComponents() );
	}

	/**
	 * Recursively finds all menu items and their sub menus and set the action to null.
	 */
	private static void clearMenuActions( Component[] components )
	{
		for( Component comp : components )
		{
			// JMenu is also an AbstractButton, so a submenu loses its own action before its
			// children are cleared.
			if( comp instanceof AbstractButton )
				((AbstractButton) comp).setAction( null );

			if( comp instanceof JMenu )
				clearMenuActions( ((JMenu) comp).getMenuComponents() );
		}
	}
}
