package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Action that triggers a refresh.
 */
class RefreshAction2
	extends com.garvodor.BaseAction
{
	RefreshAction2(com.garvodor.DesignContext designer) {
		super(designer, "refresh"); //NON-NLS
		ActionResources.applyActionText(this, 9984);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The designer given to the constructor is not used here; the refresh goes through
		// ChangeGuard.
		ChangeGuard.refreshAll();
	}
}
