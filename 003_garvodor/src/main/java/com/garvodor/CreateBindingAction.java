/*
 * Action that opens the add-binding-group dialog, prefilled with the target of the binding behind
 * a BindingProperty.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Opens dialog to create a new binding.
 */
class CreateBindingAction
	extends BaseAction
{
	final BindingProperty property;

	public CreateBindingAction(BindingProperty property) {
		this.property = property;

		BindingStrings.applyActions(this, 7685);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		BindingDialogs.addGroup(getWindow(e),
			property.formModel, null, property.binding.getTarget(),
			null);
	}
}
