/*
 * Toggle action whose checked state is saved under "run.showsize", with a default of true. The
 * constructor restores it and actionPerformed saves it after toggling.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

class ShowSizeAction
	extends ToggleAction2
{
	ShowSizeAction() {
		ActionStrings.registerActions( this, 5888 );

		Preferences prefs = Platform.getPreferences();
		setSelected( prefs.getBoolean( "run.showsize", true ) );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// The superclass toggles the state first, so isSelected below returns the new value.
		super.actionPerformed( e );

		PreferencesUtils.putBooleanOrRemove( Platform.getPreferences(), "run.showsize", isSelected(), true );
	}
}
