/*
 * Context action shown for ComponentProperty handles that can internalize. It calls internalize on
 * each one, labelled from the INTERNALIZE_STRING resource block.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class InternalizeStringAction
	extends ContextAwareAction
{
	InternalizeStringAction() {
		ResourceMessages.addMenuItems(this, ResourceMessages.INTERNALIZE_STRING);
	}

	@Override
	protected boolean isApplicable(BindingHandle property) {
		return (property instanceof ComponentProperty)
			? ((ComponentProperty)property).canInternalize()
			: false;
	}

	@Override
	protected void performAction(BindingHandle property, ActionEvent e) {
		((ComponentProperty)property).internalize();
	}
}
