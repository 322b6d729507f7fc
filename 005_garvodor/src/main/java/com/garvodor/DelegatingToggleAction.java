/*
 * ToggleAction that takes its enabled state, selected state and toggling from a Swing Action. Each
 * update asks getDelegateAction for the delegate, so subclasses can pick a different delegate per
 * event.
 */
package com.garvodor;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.project.DumbAware;

import javax.swing.Action;

/**
 * Subclass of {@link com.intellij.openapi.actionSystem.ToggleAction} that delegates to another {@link Action}.
 */
public class DelegatingToggleAction
	extends ToggleAction
	implements DumbAware
{
	private Action action;

	public DelegatingToggleAction() {
	}

	public DelegatingToggleAction( Action action ) {
		setAction( action );
	}

	/**
	 * Copies the Swing action's presentation into the template only for a non-null action, so
	 * passing null keeps the last copied text and icon.
	 */
	public void setAction( Action action ) {
		this.action = action;

		if( action != null )
			ActionAdapter.copyPresentation( action, getTemplatePresentation() );
	}

	protected Action getDelegateAction( AnActionEvent e ) {
		return action;
	}

	@Override
	public void update( AnActionEvent e ) {
		Action action = getDelegateAction( e );
		Presentation presentation = e.getPresentation();
		// The action is disabled when there is no delegate or when the delegate itself is
		// disabled.
		presentation.setEnabled( (action != null) && action.isEnabled() );
		
		// Update 'selected' client property (used as Boolean) when the state changes.
		Object oldSelected = presentation.getClientProperty( "selected" );
		// A missing or non-Boolean "selected" property counts as false, so the property is first
		// written when the state becomes true.
		boolean oldBooleanSelected = (oldSelected instanceof Boolean) ? (Boolean)oldSelected : false;
		boolean selected = isSelected( e );
		if( selected != oldBooleanSelected )
			presentation.putClientProperty( "selected", selected );
	}

	@Override
	public boolean isSelected( AnActionEvent e ) {
		Action action = getDelegateAction( e );
		// Only a BaseAction has a selected state; any other delegate reads as unselected.
		return (action instanceof BaseAction) ? ((BaseAction)action).isSelected() : false;
	}

	@Override
	public void setSelected( AnActionEvent e, boolean state ) {
		Action action = getDelegateAction( e );
		if( action instanceof BaseAction ) {
			BaseAction baseAction = (BaseAction)action;
			// The delegate flips its own state in actionPerformed, so it is called only when the
			// requested state differs. Asking for the current state does nothing.
			if( state != baseAction.isSelected() )
				baseAction.actionPerformed( ActionAdapter.toActionEvent( e ) );
		}
	}
}
