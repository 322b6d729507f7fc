package com.garvodor;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;

import javax.swing.Action;

/**
 * An IDE action over one of the designer's Swing actions. The Swing action is either set via
 * constructor or looked up in the data context using the given id (the designer panel serves
 * its actions by id).
 */
public class ActionWrapper
	extends ActionAdapter
{
	private final String actionId;

	/**
	 * The spec is {id, text, description, keystroke, icon} (see FormActions.configureAction).
	 */
	ActionWrapper( String[] actionSpec ) {
		actionId = actionSpec[0];
		FormActions.configureAction( this, actionSpec );
	}

	public ActionWrapper( String actionId, Action action ) {
		super( action );
		this.actionId = actionId;

		// Copies the presentation of the action registered under the same id.
		copyFrom( ActionManager.getInstance().getAction( actionId ) );
	}

	public ActionWrapper( Action action ) {
		super( action );
		actionId = null;
	}

	@Override
	protected Action getAction( AnActionEvent e ) {
		Action action = super.getAction( e );
		return (action != null || actionId == null)
			? action
			: (Action) e.getDataContext().getData( actionId );
	}
}
