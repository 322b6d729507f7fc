/*
 * Action that calls its FormOwner's reset with null and true; the constructor registers its key
 * binding.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class ResetAction extends BaseAction {
	final FormOwner owner;

	ResetAction(FormOwner owner) {
		this.owner = owner;
		KeyBindings.bind(this, 527);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.reset(null, true);
	}
}
