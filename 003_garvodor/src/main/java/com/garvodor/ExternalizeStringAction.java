/*
 * Context action shown for ComponentProperty handles that can externalize. It calls externalize on
 * each one, labelled from the EXTERNALIZE_STRING resource block.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class ExternalizeStringAction
	extends ContextAwareAction
{
	ExternalizeStringAction() {
		ResourceMessages.addMenuItems(this, ResourceMessages.EXTERNALIZE_STRING);
	}

	@Override
	protected boolean isApplicable(BindingHandle property) {
		return (property instanceof ComponentProperty)
			? ((ComponentProperty)property).canExternalize()
			: false;
	}

	@Override
	protected void performAction(BindingHandle property, ActionEvent e) {
		((ComponentProperty)property).externalize();
	}
}
