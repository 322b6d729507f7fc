package com.garvodor;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

//---- class PopupMenuSync ----------------------------------------------------

/**
 * Before a popup menu that the IDE built from an {@link ActionMenuGroup} is shown, gives its items
 * the designer's look: titled separators and inline groups (see ActionMenuGroup.syncMenuItems).
 */
class PopupMenuSync
	implements PopupMenuListener
{
	private final JPopupMenu popupMenu;
	private final ActionGroup source;

	PopupMenuSync( JPopupMenu popupMenu, ActionGroup source ) {
		this.popupMenu = popupMenu;
		this.source = source;
	}

	@Override
	public void popupMenuWillBecomeVisible( PopupMenuEvent e ) {
		ActionMenuGroup.syncMenuItems( popupMenu, source );
	}

	@Override
	public void popupMenuWillBecomeInvisible( PopupMenuEvent e ) {
	}

	@Override
	public void popupMenuCanceled( PopupMenuEvent e ) {
	}
}
