/*
 * Context action that removes, through BindingUtils, the binding behind a BindingProperty handle.
 * Other handle types are not applicable.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Removes a binding.
 */
class RemoveBindingAction
	extends ContextAwareAction
{
	public RemoveBindingAction() {
		BindingStrings.applyActions(this, 7695);
	}

	@Override
	protected boolean isApplicable(BindingHandle handle) {
		return (handle instanceof BindingProperty);
	}

	@Override
	protected void performAction(BindingHandle handle, ActionEvent e) {
		BindingUtils.removeBinding(((BindingProperty)handle).binding);
	}
}
