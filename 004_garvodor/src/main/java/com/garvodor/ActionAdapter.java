/*
 * Wraps a Swing Action so it can run as an IDE action. setAction copies the Swing action's name,
 * short description and small icon into the template presentation. update mirrors the action's
 * enabled state onto each event's presentation, and actionPerformed forwards the IDE event to it
 * as a Swing ActionEvent. Both update and actionPerformed get their target through getAction, so a
 * subclass can override that one method to pick the action per event.
 */
package com.garvodor;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.DumbAware;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Utility bridge between actions and the actions system.
 */
public class ActionAdapter extends AnAction implements DumbAware {
	private Action action;

	public ActionAdapter() {
		//Empty constructor - does not bind to a real action
	}

	public ActionAdapter(Action action) {
		setAction(action);
	}

	public void setAction(Action action) {
		this.action = action;
		if (action != null) {
			copyPresentation(action, getTemplatePresentation());
		}
	}

	protected Action getAction(AnActionEvent evt) {
		return action;
	}

	@Override
	public void update(AnActionEvent evt) {
		Action action = getAction(evt);
		Presentation presentation = evt.getPresentation();

		presentation.setEnabled(action != null && action.isEnabled());
	}

	@Override
	public void actionPerformed(AnActionEvent evt) {
		Action action = getAction(evt);
		// The enabled state is checked again here, not only in update, so an unbound or disabled
		// action is a no-op.
		if (action == null || action.isEnabled() == false) {
			return;
		}

		action.actionPerformed(toActionEvent(evt));
	}

	//------------------------------------------------------------------------

	static ActionEvent toActionEvent(AnActionEvent evt) {
		InputEvent trigger = evt.getInputEvent();
		// Uses a fresh Object as the source when there is no input event, because an ActionEvent
		// cannot be built with a null source.
		Object source = trigger != null? trigger.getSource() : new Object();
		return new ActionEvent(source,
			ActionEvent.ACTION_PERFORMED, null, evt.getModifiers());
	}

	static void copyPresentation(Action action, Presentation presentation) {
		presentation.setText((String)action.getValue(Action.NAME));
		presentation.setDescription((String)action.getValue(Action.SHORT_DESCRIPTION));

		Icon presentationIcon = (Icon)action.getValue(Action.SMALL_ICON);
		// EmptyIcon.EMPTY is compared by identity and never set as the presentation icon. Any
		// other value, including null, passes through unchanged.
		presentation.setIcon(presentationIcon != EmptyIcon.EMPTY?
			presentationIcon : null);
	}
}
