package com.garvodor;

/**
 * Dispatched after a preferences reload; tells settings listeners that values changed.
 */
final class SettingsReloadTask
	implements Runnable
{
	@Override
	public void run() {
		// notify that settings have changed
		SettingsRegistry.getInstance().fireChanged();
	}
}
