/*
 * Runnable that save passes to runAfterWrite; it replays only target's pending edits into the
 * document updater, leaving the strings map alone.
 */
package com.garvodor;

class ReplayEditsTask implements Runnable {
	final PropertyMap updater;
	final I18nSettings target;
	final LocaleBundle bundle;

	ReplayEditsTask(LocaleBundle bundle, PropertyMap updater, I18nSettings target) {
		this.bundle = bundle;
		this.updater = updater;
		this.target = target;
	}

	@Override
	public void run() {
		bundle.replayPending(null, updater, target);
	}
}
