// Stand-in for the client of the maker's news and update service, which the start-up task
// (HintPreferenceHandler) asks every 15 minutes for news to show over the main window. The
// service is a server of the maker and is not rebuilt: this stand-in holds no news and asks
// no server, so the task never shows a popup.
package com.garvodor;

class PreferencesManager
{
	private static boolean suppressed;

	static boolean isSuppressed() {
		return suppressed;
	}

	static void setSuppressed( boolean suppressed ) {
		PreferencesManager.suppressed = suppressed;
	}

	/** The stored news; none. */
	static PreferenceTree load() {
		return null;
	}

	/** Whether the service can be asked; never. */
	static boolean isWritable() {
		return false;
	}

	/** Asks the service and reports to the callback; there is no service, so nothing is loaded. */
	static void save( boolean async, LoadCallback callback, String message, Throwable cause ) {
		callback.onComplete();
	}

	static void attach( PropertyBag bag ) {
	}
}
