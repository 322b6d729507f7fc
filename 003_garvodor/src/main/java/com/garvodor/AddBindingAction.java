/*
 * Action that opens the dialog for adding a binding group. When the owning node belongs to a
 * component, that component's name prefills the dialog.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Opens dialog to create a new binding.
 */
class AddBindingAction
	extends BaseAction
{
	final BindingsNode owner;

	public AddBindingAction(BindingsNode owner) {
		this.owner = owner;

		BindingStrings.applyActions(this, 7685);
		putValue("DefaultAction", Boolean.TRUE);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		BindingDialogs.addGroup(getWindow(e),
			owner.formModel,
			null,
			(owner.component != null) ? owner.component.getName() : null,
			null);
	}
}
