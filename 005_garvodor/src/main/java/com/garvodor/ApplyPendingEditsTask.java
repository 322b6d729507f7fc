/*
 * Runnable that calls applyPendingEdits on the bundle it was given.
 */
package com.garvodor;

class ApplyPendingEditsTask implements Runnable {
	final LocaleBundle bundle;

	ApplyPendingEditsTask(LocaleBundle bundle) {
		this.bundle = bundle;
	}

	@Override
	public void run() {
		bundle.applyPendingEdits();
	}
}
