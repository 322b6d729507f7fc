/*
 * Popup action that turns on its field's override mode; enabled only when override is off, a key
 * exists, the field is editable and the action was already enabled.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class SetOverrideAction
	extends BaseAction
{
	final I18nTextField owner;

	SetOverrideAction(I18nTextField owner) {
		this.owner = owner;

		BundleMessages.applyActionTexts(this, 3840);
		setEnabled(!owner.overrideMode && owner.hasKey() && owner.isEditable() && isEnabled());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.setOverrideMode( true);
	}
}
