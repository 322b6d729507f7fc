/*
 * Runnable that reportLoadError posts to the AWT event thread so the error is shown from there.
 */
package com.garvodor;

import java.io.IOException;

class ReportErrorTask implements Runnable {
	final IOException error;
	final LocaleBundle bundle;

	ReportErrorTask(LocaleBundle bundle, IOException error) {
		this.bundle = bundle;
		this.error = error;
	}

	@Override
	public void run() {
		bundle.reportLoadError(error);
	}
}
