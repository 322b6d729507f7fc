/*
 * Registers a MacApplicationAdapter on construction and enables the Preferences menu on request.
 */
package com.garvodor;

import com.apple.eawt.Application;

class MacApplication extends Application {
	MacApplication() {
		addApplicationListener(new MacApplicationAdapter());
	}

	void enablePreferences() {
		setEnabledPreferencesMenu(true);
	}
}
