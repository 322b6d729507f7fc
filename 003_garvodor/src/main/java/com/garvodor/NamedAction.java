package com.garvodor;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * An action that runs the action of the same name (e.g. "copy-to-clipboard") of the focused
 * component or of its nearest ancestor whose action map holds one.
 */
@SuppressWarnings("serial")
public class NamedAction
	extends BaseAction
{
	private final String actionName;

	public NamedAction( String actionName ) {
		super( actionName );
		this.actionName = actionName;
		putValue( ACTION_COMMAND_KEY, actionName );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		perform( actionName, e );
	}

	/**
	 * Runs the action named actionName of the focused component, or of its nearest ancestor whose
	 * action map holds an enabled one. Does nothing if there is none.
	 */
	static void perform( String actionName, ActionEvent e ) {
		Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		for( ; c != null; c = c.getParent() ) {
			if( !(c instanceof JComponent) )
				continue;
			Action action = ((JComponent) c).getActionMap().get( actionName );
			if( action != null && action.isEnabled() ) {
				action.actionPerformed( new ActionEvent( c, ActionEvent.ACTION_PERFORMED, actionName,
					e.getWhen(), e.getModifiers() ) );
				return;
			}
		}
	}
}
