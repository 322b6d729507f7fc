package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Updates the action menu when the action group has changed.
 * 
 */
class ActionMenuUpdater
	implements PropertyChangeListener, Runnable, PopupMenuListener
{
	final ActionMenu2	menu;
	/**
	 * Passed with this updater to StringUtils.invokeLaterOnce on every "actions" change.
	 */
	private final BooleanHolder			throttle;

	ActionMenuUpdater( ActionMenu2 menu )
	{
		this.menu = menu;
		throttle = new BooleanHolder();
	}

	public void popupMenuCanceled( PopupMenuEvent e )
	{
	}

	public void popupMenuWillBecomeInvisible( PopupMenuEvent e )
	{
	}

	public void popupMenuWillBecomeVisible( PopupMenuEvent e )
	{
		// Rebuilt now, so the popup never opens with stale items while a deferred rebuild is still
		// queued.
		run(); // update synchonously when popup menu becomes visible
	}

	public void propertyChange( PropertyChangeEvent e )
	{
		if( ActionGroup.ACTIONS_PROPERTY.equals( e.getPropertyName() ) )
			StringUtils.invokeLaterOnce( throttle, this );
	}

	/**
	 * populateFromGroup calls updateActions, which can fire "actions" on the group. Detaching
	 * first keeps the rebuild from scheduling another rebuild.
	 */
	public void run()
	{
		// remove property change listener to avoid updating again
		menu.actionGroup.removePropertyChangeListener( menu.updateListener );

		// update the menu
		menu.removeAll();
		ActionMenu2.populateFromGroup( menu, menu.actionGroup );
		if( PlatformInfo.IS_MAC_OS_X )
			ActionMenu2.stripMenuHtml( menu );

		// reconnect property change listener
		menu.actionGroup.addPropertyChangeListener( menu.updateListener );
	}
}
