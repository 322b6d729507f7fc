package com.garvodor;

/**
 * Holds a thread reference that can be cleared.
 */
class ThreadHolder {
	private Thread thread;

	ThreadHolder(Thread thread) {
		this.thread = thread;
	}

	synchronized Thread getThread() {
		return thread;
	}

	/**
	 * Synchronized with getThread, so other threads see the cleared reference.
	 */
	synchronized void clear() {
		this.thread = null;
	}
}
