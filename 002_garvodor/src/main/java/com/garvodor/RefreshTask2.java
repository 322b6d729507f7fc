package com.garvodor;

/**
 * Runnable that executes a {@link BackgroundTask}.
 */
class RefreshTask2
	implements Runnable
{
	final BackgroundTask source;

	RefreshTask2(BackgroundTask source) {
		this.source = source;
	}

	@Override
	public void run() {
		// Executes the task synchronously on whichever thread calls run.
		source.execute();
	}
}
