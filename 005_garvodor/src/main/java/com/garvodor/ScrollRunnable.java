/*
 * Runnable that calls the Animator's onStart.
 */
package com.garvodor;

class ScrollRunnable implements Runnable {
	final Animator scroller;

	ScrollRunnable(Animator scroller) {
		this.scroller = scroller;
	}

	@Override
	public void run() {
		scroller.onStart();
	}
}
