/*
 * Runnable scheduled by scheduleSave that calls queueReload on its bundle.
 */
package com.garvodor;

class QueueReloadTask implements Runnable {
	final LocaleBundle bundle;

	QueueReloadTask(LocaleBundle bundle) {
		this.bundle = bundle;
	}

	@Override
	public void run() {
		bundle.queueReload();
	}
}
