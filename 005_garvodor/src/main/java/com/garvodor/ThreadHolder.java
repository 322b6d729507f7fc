package com.garvodor;

/** Holds a thread reference that can be cleared via {@link #clearThread()}
 * once the thread has finished or was cancelled.
 */
class ThreadHolder {

	/**
	 * Only ever goes from a thread to null. Synchronized access makes a clear from the worker
	 * visible to other threads.
	 */
	private Thread thread;

	ThreadHolder( Thread t ) {
		thread = t;
	}

	synchronized Thread getThread() {
		return thread;
	}

	/** Clears the private thread reference. */
	synchronized void clearThread() {
		thread = null;
	}
}
