package com.garvodor;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;

import javax.swing.Action;

/**
 * A {@link DelegatingToggleAction} which delegates to the action provided by the data context
 * under the action id, or to an action instance passed to the constructor.
 */
public class NamedToggleAction
	extends DelegatingToggleAction
{
	private final String actionId;
	private Action delegate;

	NamedToggleAction( String[] actionSpec ) {
		actionId = actionSpec[0];
		FormActions.configureAction( this, actionSpec );
	}

	public NamedToggleAction( String actionId, Action action ) {
		this.actionId = actionId;
		this.delegate = action;
		// Copies the presentation of the action registered under the same id.
		copyFrom( ActionManager.getInstance().getAction( actionId ) );
	}

	@Override
	protected Action getDelegateAction( AnActionEvent e ) {
		// A delegate from the constructor takes precedence. Otherwise the data context is asked on
		// every call, and the result may be null.
		return (delegate != null)
			? delegate
			: (Action) e.getDataContext().getData( actionId );
	}
}
