package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;

import java.awt.event.ActionEvent;

/**
 * A duplicate action to duplicate components.
 */
class DuplicateAction
	extends ComponentAction
{
	DuplicateAction(DesignContext designer) {
		super(designer, "duplicate"); //NON-NLS
		ActionResources.applyActionText(this, 8960);
	}

	@Override
	protected boolean isEnabledFor(FormComponent[] components) {
		// Disabled for empty or selectable arrays and for selections ArrayHelper rejects.
		if(components.length < 1 ||
			ArrayHelper.isSelectable((FormSelectable[]) components) ||
			!ArrayHelper.isValidSelection(components))
		{
			return false;
		}

		// Only the first component's parent decides. Without an action context for it, duplication
		// is disabled.
		ActionContext2 actionContext =
			ChangeGuard.getActionContext().forParent(components[0].getParent());
		if (actionContext != null)
			return actionContext.canDuplicate(components);
		return false;
	}

	@Override
	public void performOn(ActionEvent e, FormComponent[] components) {
		ActionContext2 actionContext =
			ChangeGuard.getActionContext().forParent(components[0].getParent());
		// Relies on isApplicable having found a context. The begin and end calls bracket the
		// duplication.
		actionContext.beginDuplicate();
		actionContext.duplicate(components);
		actionContext.endDuplicate();
	}
}
