/*
 * Relays a keystroke bound on another component to the action with the same key in the dialog
 * table's action map. The event is re-sourced at the table.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class ForwardAction
	extends AbstractAction
{
	final String actionKey;
	final KeyChooserDialog dialog;

	ForwardAction( KeyChooserDialog dialog, String actionKey ) {
		this.dialog = dialog;
		this.actionKey = actionKey;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		Action action = dialog.table.getActionMap().get( actionKey );
		// A missing or disabled table action makes the keystroke do nothing.
		if( action != null && action.isEnabled() ) {
			ActionEvent e2 = new ActionEvent( dialog.table, ActionEvent.ACTION_PERFORMED,
				e.getActionCommand(), e.getWhen(), e.getModifiers() );
			action.actionPerformed( e2 );
		}
	}
}
