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

		Messages.setActionText(this, 7685);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only this binding's target is passed. The other arguments are null.
		BindingUtils.showCreateBindingDialog(getWindow(e),
			property.formModel, null, property.binding.getTarget(),
			null);
	}
}
