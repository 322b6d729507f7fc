package com.garvodor;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Rebuilds the items of an {@link ActionMenu} when its popup opens after the actions of its group
 * changed.
 */
class MenuPopupListener
	implements PopupMenuListener
{
	final ActionMenu menu;
	boolean actionsChanged;

	MenuPopupListener( ActionMenu menu ) {
		this.menu = menu;
	}

	@Override
	public void popupMenuWillBecomeVisible( PopupMenuEvent e ) {
		if( !actionsChanged )
			return;

		actionsChanged = false;
		menu.removeAll();
		ActionMenu.addGroupItems( menu, menu.actionGroup );
		if( PlatformInfo.IS_MAC_OS_X )
			ActionMenu.stripHtmlFromMenu( menu );
	}

	@Override
	public void popupMenuWillBecomeInvisible( PopupMenuEvent e ) {
	}

	@Override
	public void popupMenuCanceled( PopupMenuEvent e ) {
	}
}
