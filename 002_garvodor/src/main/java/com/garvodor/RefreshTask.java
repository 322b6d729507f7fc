/*
 * Runnable that refreshes the timer's target each time it is run.
 */
package com.garvodor;

/**
 * Timer callback.
 */
class RefreshTask implements Runnable {

	final AnimationTimer timer;

	RefreshTask(AnimationTimer timer) {
		this.timer = timer;
	}

	@Override
	public void run() {
		timer.target.refresh();
	}
}
