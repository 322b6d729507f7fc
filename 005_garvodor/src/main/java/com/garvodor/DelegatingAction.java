/*
 * Wraps another action and forwards update and actionPerformed to a delegate. The delegate is
 * either fixed at construction or fetched for each event from the event's data context under the
 * action id. When no delegate is found, the wrapper is disabled and does nothing.
 */
package com.garvodor;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;

/**
 * A wrapper action that delegates to another action.
 * The delegate is either set via constructor or looked up in the data context
 * using the given id.
 */
public class DelegatingAction
	extends AnAction
	implements DumbAware
{
	private final String actionId;
	private AnAction delegate;

	DelegatingAction( String[] ids ) {
		// Only the first id is used for the data-context lookup, while configureAction receives
		// the whole array.
		actionId = ids[0];
		FormActions.configureAction( this, ids );
	}

	public DelegatingAction( String actionId, AnAction delegate ) {
		this.actionId = actionId;
		this.delegate = delegate;

		ActionManager actionManager = ActionManager.getInstance();
		AnAction copyFromAction = actionManager.getAction( actionId );
		// Copies the presentation and shortcuts of the action registered under the same id, so the
		// wrapper looks and binds like it.
		copyFrom( copyFromAction );
	}

	protected AnAction resolveDelegate( AnActionEvent e ) {
		return (delegate != null)
			? delegate
			: (AnAction) e.getDataContext().getData( actionId );
	}

	@Override
	public void update( AnActionEvent e ) {
		AnAction delegate = resolveDelegate( e );
		// Enabled state is set before delegating, so the delegate's own update can still turn it
		// off.
		e.getPresentation().setEnabled( delegate != null );
		if( delegate != null )
			delegate.update( e );
	}

	@Override
	public void actionPerformed( AnActionEvent e ) {
		AnAction delegate = resolveDelegate( e );
		if( delegate == null )
			return;
		delegate.actionPerformed( e );
	}
}
