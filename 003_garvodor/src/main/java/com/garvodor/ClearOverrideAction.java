/*
 * Popup action that turns off its field's override mode; enabled only while override is on, the
 * field is editable and the action was already enabled.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class ClearOverrideAction
	extends BaseAction
{
	final I18nTextField owner;

	ClearOverrideAction(I18nTextField owner) {
		this.owner = owner;

		BundleMessages.applyActionTexts(this, 4096);
		setEnabled((owner.overrideMode) && owner.isEditable() && isEnabled());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.setOverrideMode(false);
	}
}
