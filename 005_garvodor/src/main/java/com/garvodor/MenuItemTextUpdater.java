/*
 * Listens to a menu item's state changes and shows the action's NameSelected text while the item
 * is armed, and its normal NAME otherwise.
 */
package com.garvodor;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Sets the item's text to the "NameSelected" value when the item is armed.
 * 
 */
final class MenuItemTextUpdater
	implements ChangeListener
{
	final JMenuItem	item;

	MenuItemTextUpdater( JMenuItem item )
	{
		this.item = item;
	}

	public void stateChanged( ChangeEvent e )
	{
		Action action = item.getAction();
		// Items whose HTML text was stripped for the Mac carry "ActionMenu.noHtml", so their plain
		// text is left alone.
		if( action == null || item.getClientProperty( "ActionMenu.noHtml" ) != null )
			return;

		String text = (String) action.getValue( item.isArmed() ? BaseAction.NAME_SELECTED_KEY : Action.NAME );
		// setText runs only when the text really differs.
		if( !StringUtils.equals( text, item.getText() ) )
			item.setText( text );
	}
}
