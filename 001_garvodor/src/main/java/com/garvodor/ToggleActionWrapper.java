package com.garvodor;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.actionSystem.Toggleable;
import com.intellij.openapi.project.DumbAware;

import javax.swing.Action;

/**
 * Wrapper to convert JFormDesigner actions into IntelliJ toggle actions 
 */
public class ToggleActionWrapper extends ToggleAction implements DumbAware
{
	private Action action;

	/**
	 * Without an action, update disables this action unless a subclass overrides getAction.
	 */
	public ToggleActionWrapper() {
	}

	public ToggleActionWrapper(Action action) {
		setAction(action);
	}

	/**
	 * Set an action that should be performed when this action is invoked.
	 * <p>
	 * The presentation of the action is copied to the template presentation.
	 *
	 * @param action The action to set on this action
	 */
	public void setAction(Action action) {
		this.action = action;
		if (action != null) {
			// The presentation is copied only here; later changes to the Swing action are not
			// copied again.
			ActionAdapter.copyPresentation(action, getTemplatePresentation());
		}
	}

	/**
	 * Hook that gets the action to be performed after this toggle is selected.
	 * It's a hook so this base implementation can share the 'update' method but
	 * subclasses do not have to call setAction.
	 */
	protected Action getAction( AnActionEvent e ) {
		return action;
	}

	public ActionUpdateThread getActionUpdateThread() {
		// Runs update and isSelected on a background thread, so the wrapped action's isEnabled and
		// isSelected are called off the event dispatch thread.
		return ActionUpdateThread.BGT;
	}

	@Override
    public void update( AnActionEvent e ) {
		Action action = getAction( e );
		Presentation presentation = e.getPresentation();
		presentation.setEnabled( action != null ? action.isEnabled() : false );
		boolean toggleableSelected = Toggleable.isSelected( presentation );
		boolean selected = isSelected( e );
		// The selected state is written only when it differs from the presentation.
		if ( selected != toggleableSelected )
			Toggleable.setSelected( presentation, selected );
	}

	@Override
    public boolean isSelected( AnActionEvent e ) {
		Action action = getAction( e );
		// Only BaseAction actions can be selected; any other action always reports unselected.
		return action instanceof BaseAction ? ((BaseAction) action).isSelected() : false;
	}

	@Override
    public void setSelected( AnActionEvent e, boolean newState ) {
		Action action = getAction( e );
		if( action instanceof BaseAction ) {
			BaseAction ace = (BaseAction) action;
			// The action is performed only on a real change, so a request for the current state
			// does nothing.
			if( newState != ace.isSelected() )
				ace.actionPerformed( ActionAdapter.toActionEvent( e ) );
		}
	}
}
