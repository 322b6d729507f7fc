/*
 * Applies the action handler of the targets' common container to the selected components, inside
 * an undo group. isApplicable requires a non-empty selection that shares one container, contains
 * no non-visual or window components, and is accepted by the handler. It also renames the action
 * after the handler's label. performAction looks the handler up again and calls apply between the
 * undo group's begin and end.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormWindow;

import java.awt.event.ActionEvent;

/**
 * Action that applies the container's action handler to the selected components.
 */
public class WrapAction extends ComponentAction2 {
	public WrapAction(DesignContext context) {
		super(context, null);

		Strings.bind(this, 2816);
	}

	@Override
	protected boolean isApplicable(FormComponent[] targets) {
		if (targets.length == 0 || !ComponentUtils2.allSameContainer(targets))
			return false;

		for (FormComponent comp : targets) {
			if (comp instanceof FormNonVisual || comp instanceof FormWindow)
				return false;
		}

		ComponentActionHandler handler = getOwnerFor(targets[0].getParent());
		if (handler == null || handler.accepts(targets) == false)
			return false;

		String value = handler.getLabel();
		putValue(NAME, Strings.format(2822, new Object[] { StringUtils.toDisplayName(value) }));
		return true;
	}

	//------------------------------------------------------------------------

	@Override
	protected void performAction(ActionEvent evt, FormComponent[] targets) {
		FormContainer parent = targets[0].getParent();
		ComponentActionHandler handler = getOwnerFor(parent);
		if (handler == null)
			return;

		// A handler that is itself an UndoGroup is used directly; otherwise the parent's undo
		// group is looked up again.
		UndoGroup undo = handler instanceof UndoGroup?
			(UndoGroup) handler : Refresher.findUndoGroup(parent);

		undo.begin();
		handler.apply(ComponentUtils2.prepare(targets), evt.getModifiers());
		undo.end();
	}

	//------------------------------------------------------------------------

	private ComponentActionHandler getOwnerFor(FormContainer parent) {
		UndoGroup owner = Refresher.findUndoGroup(parent);
		return owner != null? owner.getActionHandler() : null;
	}
}
