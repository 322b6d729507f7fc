/*
 * Reloads the look and feel preferences, with change notification, whenever settings change.
 */
package com.garvodor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PreferencesChangeHandler
	implements ChangeListener
{

	@Override
	public void stateChanged(ChangeEvent e) {
		LafPreferences.loadPreferences(true);
	}

}
