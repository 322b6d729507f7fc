/*
 * Runnable used by applyPendingEdits that replays every target's pending edits into the document
 * updater only.
 */
package com.garvodor;

class ReplayLoadedTask implements Runnable {
	final PropertyMap updater;
	final LocaleBundle bundle;

	ReplayLoadedTask(LocaleBundle bundle, PropertyMap updater) {
		this.bundle = bundle;
		this.updater = updater;
	}

	@Override
	public void run() {
		bundle.replayPending(null, updater, null);
	}
}
