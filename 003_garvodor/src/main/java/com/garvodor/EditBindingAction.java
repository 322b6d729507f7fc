/*
 * Context action that opens the edit dialog for the binding of a BindingProperty. It is enabled
 * only when exactly one handle is selected and that handle is a BindingProperty.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Opens dialog to edit a binding.
 */
class EditBindingAction
	extends ContextAwareAction
{
	public EditBindingAction() {
		BindingStrings.applyActions(this, 7690);
		putValue("DefaultAction", Boolean.TRUE);
	}

	@Override
	protected Boolean isEnabledFor(BindingHandle[] handles) {
		return (handles.length == 1) &&
			isApplicable(handles[0]);
	}

	@Override
	protected boolean isApplicable(BindingHandle handle) {
		return (handle instanceof BindingProperty);
	}

	@Override
	protected void performAction(BindingHandle handle, ActionEvent e) {
		BindingDialogs.editBinding(getWindow(e),
			model, ((BindingProperty)handle).binding);
	}
}
