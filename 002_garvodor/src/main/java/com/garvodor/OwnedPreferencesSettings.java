/*
 * Preferences checker that passes its constructor arguments straight to the base class and
 * forwards every owner notification to the owning PreferencesDialog.
 */
package com.garvodor;

import java.util.prefs.Preferences;

/**
 * Specialized {@link NodeEnabledChecker} that notifies its owner.
 */
class OwnedPreferencesSettings
	extends NodeEnabledChecker
{
	/** owner */
	final PreferencesDialog owner;

	OwnedPreferencesSettings( PreferencesDialog owner, FormSource dataSource, Preferences dataSystemNode, Preferences loadFrom, boolean useNode ) {
		super( dataSource, dataSystemNode, loadFrom, useNode );
		this.owner = owner;
	}

	@Override
	protected void notifyOwner() {
		owner.notifyOwner();
	}
}
