/*
 * Runnable that calls done() on its task when run.
 */
package com.garvodor;

class DoneRunnable
	implements Runnable
{
	final BackgroundTask task;

	DoneRunnable( BackgroundTask task ) {
		this.task = task;
	}

        public void run() {
                task.done();
        }
}
